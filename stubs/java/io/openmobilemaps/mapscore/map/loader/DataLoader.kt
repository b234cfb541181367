// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.map.loader

import android.content.Context
import java.io.File

interface LoaderInterface

/** Tile loader with an on-disk cache of [cacheSize] bytes; tiles are never requested here. */
class DataLoader(val context: Context, val cacheDirectory: File, val cacheSize: Long, val referrer: String) : LoaderInterface
