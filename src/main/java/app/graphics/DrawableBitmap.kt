/*
 * Turns any Drawable into a Bitmap of the requested size. It reuses a BitmapDrawable's own bitmap
 * when its config fits, and draws other drawables into a new one.
 */
package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(
		width: Int = intrinsicWidth,
		height: Int = intrinsicHeight,
		config: Bitmap.Config? = null
): Bitmap {
	if (this is BitmapDrawable) {
		requireNotNull(bitmap) { "bitmap is null" }
	}
	return when {
		// The drawable's own bitmap is returned when the size already matches, so callers may get
		// a shared instance; otherwise they get a filtered, scaled copy.
		this is BitmapDrawable && (config == null || bitmap.config == config) -> {
			val b = bitmap
			when (width == b.width && height == b.height) {
				true -> b
				false -> Bitmap.createScaledBitmap(b, width, height, true)
			}
		}
		else -> {
			// Draw into a new bitmap, then restore the drawable's original bounds
			val rect = bounds
			val left = rect.left
			val top = rect.top
			val right = rect.right
			val bottom = rect.bottom
			// ARGB_8888 is used when no config is given.
			val bmp = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
			setBounds(0, 0, width, height)
			draw(Canvas(bmp))
			setBounds(left, top, right, bottom)
			bmp
		}
	}
}
