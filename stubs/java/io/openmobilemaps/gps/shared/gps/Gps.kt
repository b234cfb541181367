// Stand-in for the openmobilemaps GPS layer (io.openmobilemaps:gps, native OpenGL): plain classes
// with the members the app calls.
package io.openmobilemaps.gps.shared.gps

import io.openmobilemaps.mapscore.graphics.BitmapTextureHolder
import io.openmobilemaps.mapscore.shared.graphics.common.Color

enum class GpsMode { DISABLED, STANDARD, FOLLOW, FOLLOW_AND_TURN }

data class GpsStyleInfo(val pointTexture: BitmapTextureHolder, val headingTexture: BitmapTextureHolder, val accuracyColor: Color)
