// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map.layers.tiled

import io.openmobilemaps.mapscore.shared.map.coordinates.RectCoord

data class Tiled2dMapZoomInfo(val zoomLevelScaleFactor: Float, val numDrawPreviousLayers: Int)

data class Tiled2dMapZoomLevelInfo(
    val zoom: Double,
    val tileWidthLayerSystemUnits: Float,
    val numTilesX: Int,
    val numTilesY: Int,
    val zoomLevelIdentifier: Int,
    val bounds: RectCoord,
)

abstract class Tiled2dMapLayerConfig {
    abstract fun getCoordinateSystemIdentifier(): String
    abstract fun getTileUrl(x: Int, y: Int, zoom: Int): String
    abstract fun getZoomLevelInfos(): ArrayList<Tiled2dMapZoomLevelInfo>
    abstract fun getZoomInfo(): Tiled2dMapZoomInfo
    abstract fun getLayerName(): String
}
