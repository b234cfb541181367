// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map.layers.tiled.raster

import io.openmobilemaps.mapscore.map.loader.LoaderInterface
import io.openmobilemaps.mapscore.shared.map.layers.LayerInterface
import io.openmobilemaps.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig

class Tiled2dMapRasterLayerInterface private constructor(val config: Tiled2dMapLayerConfig, val loader: LoaderInterface) {
    private val layer = LayerInterface(config.getLayerName())
    var alpha = 1.0
        private set

    fun asLayerInterface() = layer

    fun setAlpha(alpha: Double) {
        this.alpha = alpha
    }

    companion object {
        @JvmStatic
        fun create(layerConfig: Tiled2dMapLayerConfig, loader: LoaderInterface) =
            Tiled2dMapRasterLayerInterface(layerConfig, loader)
    }
}
