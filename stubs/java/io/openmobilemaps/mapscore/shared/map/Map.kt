// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map

import io.openmobilemaps.mapscore.shared.map.camera.MapCamera2dInterface
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateConversionHelperInterface
import io.openmobilemaps.mapscore.shared.map.layers.LayerInterface

data class MapCoordinateSystem(val identifier: String)

data class MapConfig(val mapCoordinateSystem: MapCoordinateSystem)

class GraphicsObjectFactoryInterface

/** The layers in drawing order, bottom first. */
class MapInterface(val mapConfig: MapConfig) {
    val layers = mutableListOf<LayerInterface>()
    val camera = MapCamera2dInterface()
    val graphicsObjectFactory = GraphicsObjectFactoryInterface()
    val coordinateConverterHelper = CoordinateConversionHelperInterface.independentInstance()

    fun addLayer(layer: LayerInterface) {
        layers += layer
    }

    fun removeLayer(layer: LayerInterface) {
        layers -= layer
    }

    fun insertLayerAbove(layer: LayerInterface, above: LayerInterface) {
        layers -= layer
        layers.add(layers.indexOf(above) + 1, layer)
    }
}
