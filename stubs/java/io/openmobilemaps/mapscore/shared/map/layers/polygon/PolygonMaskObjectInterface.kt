// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map.layers.polygon

import io.openmobilemaps.mapscore.shared.map.GraphicsObjectFactoryInterface
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateConversionHelperInterface
import io.openmobilemaps.mapscore.shared.map.coordinates.PolygonCoord
import io.openmobilemaps.mapscore.shared.map.layers.MaskingObjectInterface

class PolygonMaskObjectInterface private constructor() {
    var polygon: PolygonCoord? = null
        private set
    val polygonObject = PolygonObject()

    fun setPolygon(polygon: PolygonCoord) {
        this.polygon = polygon
    }

    inner class PolygonObject {
        fun asMaskingObject() = MaskingObjectInterface { polygon }
    }

    companion object {
        @JvmStatic
        fun create(
            graphicsObjectFactory: GraphicsObjectFactoryInterface,
            conversionHelper: CoordinateConversionHelperInterface,
        ) = PolygonMaskObjectInterface()
    }
}
