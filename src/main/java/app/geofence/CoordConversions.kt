/*
 * Converts points between Google Maps LatLng values, map-library Coord values and EPSG:3857
 * through one converter that is created on first use and then shared by every function here; the
 * extension functions only delegate to the named functions.
 */
package app.geofence

import com.google.android.gms.maps.model.LatLng
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateConversionHelperInterface
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers

val lazyConverter = lazy { createConverter() }

fun Coord.toEpsg3857(): Coord = reprojectTo3857(this)
fun LatLng.toEpsg3857(): Coord = convertLatLngTo3857(this)
fun Coord.toLatLng(): LatLng = coordToLatLng(this)

private fun createConverter() = CoordinateConversionHelperInterface.independentInstance()
fun getConverter(): CoordinateConversionHelperInterface = lazyConverter.value

fun reprojectTo3857(coordinate: Coord): Coord =
    getConverter().convert(CoordinateSystemIdentifiers.EPSG3857(), coordinate)

/**
 * Wraps the LatLng as an EPSG:4326 Coord with longitude as x and latitude as y, then reprojects
 * it.
 */
fun convertLatLngTo3857(latLng: LatLng): Coord {
    return getConverter()
        .convert(
            CoordinateSystemIdentifiers.EPSG3857(),
            Coord(
                CoordinateSystemIdentifiers.EPSG4326(),
                latLng.longitude,
                latLng.latitude,
                0.0
        )
    )
}

fun coordToLatLng(coord: Coord): LatLng {
    val converted = getConverter()
        .convert(CoordinateSystemIdentifiers.EPSG4326(), coord)
    // EPSG:4326 output holds longitude in x and latitude in y, so they are swapped back for
    // LatLng.
    return LatLng(converted.y, converted.x)
}
