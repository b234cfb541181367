// Stand-in for the coordinate classes of the openmobilemaps map renderer (mapscore, native code):
// Coord, RectCoord, PolygonCoord, CoordinateSystemIdentifiers and the conversion helper. The
// conversions between WGS84 (EPSG:4326), Web Mercator (EPSG:3857), Swiss LV95 (EPSG:2056) and
// LV03 (EPSG:21781) are computed with swisstopo's published approximate formulas (about 1 m).
package io.openmobilemaps.mapscore.shared.map.coordinates

import io.openmobilemaps.mapscore.shared.map.MapCoordinateSystem
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

/** EPSG:4326 keeps longitude in x and latitude in y; the Swiss systems keep easting in x. */
data class Coord(val systemIdentifier: String, val x: Double, val y: Double, val z: Double)

data class RectCoord(val topLeft: Coord, val bottomRight: Coord)

data class PolygonCoord(val positions: ArrayList<Coord>, val holes: ArrayList<ArrayList<Coord>>)

object CoordinateSystemIdentifiers {
    @JvmStatic fun EPSG4326() = "EPSG:4326"
    @JvmStatic fun EPSG3857() = "EPSG:3857"
    @JvmStatic fun EPSG2056() = "EPSG:2056"
    @JvmStatic fun EPSG21781() = "EPSG:21781"
}

object CoordinateSystemFactory {
    @JvmStatic fun getEpsg3857System() = MapCoordinateSystem(CoordinateSystemIdentifiers.EPSG3857())
}

open class CoordinateConversionHelperInterface {
    fun convert(to: String, coordinate: Coord): Coord = fromWgs84(to, toWgs84(coordinate))

    private fun toWgs84(c: Coord): Coord = when (c.systemIdentifier) {
        CoordinateSystemIdentifiers.EPSG4326() -> c
        CoordinateSystemIdentifiers.EPSG3857() -> Coord(
            CoordinateSystemIdentifiers.EPSG4326(),
            Math.toDegrees(c.x / EARTH_RADIUS),
            Math.toDegrees(2 * atan(exp(c.y / EARTH_RADIUS)) - PI / 2),
            c.z,
        )
        CoordinateSystemIdentifiers.EPSG2056() -> swissToWgs84(c.x - 2_600_000.0, c.y - 1_200_000.0, c.z)
        CoordinateSystemIdentifiers.EPSG21781() -> swissToWgs84(c.x - 600_000.0, c.y - 200_000.0, c.z)
        else -> error("unknown coordinate system ${c.systemIdentifier}")
    }

    private fun fromWgs84(to: String, c: Coord): Coord {
        // Auxiliary values in units of 10000 arc seconds, relative to Bern
        val phi = (c.y * 3600 - 169_028.66) / 10_000
        val lambda = (c.x * 3600 - 26_782.5) / 10_000
        val east = 211_455.93 * lambda - 10_938.51 * lambda * phi - 0.36 * lambda * phi * phi -
            44.54 * lambda * lambda * lambda
        val north = 308_807.95 * phi + 3_745.25 * lambda * lambda + 76.63 * phi * phi -
            194.56 * lambda * lambda * phi + 119.79 * phi * phi * phi
        val height = c.z - 49.55 + 2.73 * lambda + 6.94 * phi
        return when (to) {
            CoordinateSystemIdentifiers.EPSG4326() -> c
            CoordinateSystemIdentifiers.EPSG3857() -> Coord(
                to,
                EARTH_RADIUS * Math.toRadians(c.x),
                EARTH_RADIUS * ln(tan(PI / 4 + Math.toRadians(c.y) / 2)),
                c.z,
            )
            CoordinateSystemIdentifiers.EPSG2056() -> Coord(to, 2_600_072.37 + east, 1_200_147.07 + north, height)
            CoordinateSystemIdentifiers.EPSG21781() -> Coord(to, 600_072.37 + east, 200_147.07 + north, height)
            else -> error("unknown coordinate system $to")
        }
    }

    /** [e] and [n] are relative to Bern (LV95 2600000/1200000, LV03 600000/200000). */
    private fun swissToWgs84(e: Double, n: Double, h: Double): Coord {
        val y = e / 1_000_000
        val x = n / 1_000_000
        val lambda = 2.6779094 + 4.728982 * y + 0.791484 * y * x + 0.1306 * y * x * x - 0.0436 * y * y * y
        val phi = 16.9023892 + 3.238272 * x - 0.270978 * y * y - 0.002528 * x * x -
            0.0447 * y * y * x - 0.0140 * x * x * x
        return Coord(
            CoordinateSystemIdentifiers.EPSG4326(),
            lambda * 100 / 36,
            phi * 100 / 36,
            h + 49.55 - 12.60 * y - 22.64 * x,
        )
    }

    companion object {
        private const val EARTH_RADIUS = 6_378_137.0

        @JvmStatic
        fun independentInstance() = CoordinateConversionHelperInterface()
    }
}
