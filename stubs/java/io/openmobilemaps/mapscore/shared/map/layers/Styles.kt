// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map.layers

import io.openmobilemaps.mapscore.shared.graphics.common.Color

data class ColorStateList(val normal: Color, val highlighted: Color)

enum class SizeType { SCREEN_PIXEL, MAP_UNIT }
