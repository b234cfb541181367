// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.graphics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

/** A texture for icons and the GPS marker: the bitmap, a drawable drawn at its own size. */
class BitmapTextureHolder(val bitmap: Bitmap) {
    constructor(drawable: Drawable) : this(drawable.toBitmap())
}
