// Stand-in for open-swiss-maps (swisstopo layers for the openmobilemaps renderer): the layer
// types the app names and their tile configurations in the Swiss WMTS pyramid (EPSG:2056).
package ch.admin.geo.openswissmaps.shared.layers.config

import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.openmobilemaps.mapscore.shared.map.coordinates.RectCoord
import io.openmobilemaps.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.openmobilemaps.mapscore.shared.map.layers.tiled.Tiled2dMapZoomInfo
import io.openmobilemaps.mapscore.shared.map.layers.tiled.Tiled2dMapZoomLevelInfo

enum class SwisstopoLayerType(val identifier: String) {
    PIXELKARTE_FARBE("ch.swisstopo.pixelkarte-farbe"),
    SWISSTLM3D_WANDERWEGE("ch.swisstopo.swisstlm3d-wanderwege"),
    SKI_TOUR_ROUTEN("ch.swisstopo-karto.skitouren"),
}

object SwisstopoTiledLayerConfigFactory {
    @JvmStatic
    fun createRasterTileLayerConfig(type: SwisstopoLayerType): Tiled2dMapLayerConfig = object : Tiled2dMapLayerConfig() {
        private val bounds = RectCoord(
            Coord(CoordinateSystemIdentifiers.EPSG2056(), 2_420_000.0, 1_350_000.0, 0.0),
            Coord(CoordinateSystemIdentifiers.EPSG2056(), 2_900_000.0, 1_030_000.0, 0.0),
        )

        override fun getCoordinateSystemIdentifier() = CoordinateSystemIdentifiers.EPSG2056()

        override fun getTileUrl(x: Int, y: Int, zoom: Int) =
            "https://wmts.geo.admin.ch/1.0.0/${type.identifier}/default/current/2056/$zoom/$x/$y.png"

        // Resolutions from 4000 m down to 0.25 m per pixel of 256-pixel tiles; the zoom is the
        // scale denominator at 0.28 mm per pixel
        override fun getZoomLevelInfos() = ArrayList(
            listOf(4000.0, 250.0, 100.0, 50.0, 20.0, 10.0, 5.0, 2.5, 2.0, 1.5, 1.0, 0.5, 0.25).mapIndexed { i, res ->
                val tileWidth = 256 * res
                Tiled2dMapZoomLevelInfo(
                    res / 0.00028, tileWidth.toFloat(),
                    Math.ceil(480_000 / tileWidth).toInt(), Math.ceil(320_000 / tileWidth).toInt(), i, bounds,
                )
            },
        )

        override fun getZoomInfo() = Tiled2dMapZoomInfo(1f, 0)

        override fun getLayerName() = type.name
    }
}
