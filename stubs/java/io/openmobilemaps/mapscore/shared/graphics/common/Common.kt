// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.graphics.common

/** A colour with components from 0 to 1. */
data class Color(val r: Float, val g: Float, val b: Float, val a: Float)

data class Vec2F(val x: Float, val y: Float)
