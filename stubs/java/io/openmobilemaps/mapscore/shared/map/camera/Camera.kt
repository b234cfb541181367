// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map.camera

import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.RectCoord

interface MapCamera2dListenerInterface {
    fun onVisibleBoundsChanged(visibleBounds: RectCoord, zoom: Double)
    fun onRotationChanged(rotation: Float)
}

class MapCamera2dInterface {
    var rotates = true
    var zoomLimit = 0.0
    var zoom = 0.0
    var centerPosition: Coord? = null
    val listeners = mutableListOf<MapCamera2dListenerInterface>()

    fun setRotationEnabled(enabled: Boolean) {
        rotates = enabled
    }

    fun setMaxZoom(zoom: Double) {
        zoomLimit = zoom
    }

    fun setZoom(zoom: Double, animated: Boolean) {
        this.zoom = zoom
    }

    fun moveToCenterPositionZoom(centerPosition: Coord, zoom: Double, animated: Boolean) {
        this.centerPosition = centerPosition
        this.zoom = zoom
    }

    fun addListener(listener: MapCamera2dListenerInterface) {
        listeners += listener
    }
}
