/*
 * Converts location and color-resource values into the map library's coordinate and color types.
 */
package ch.rega.map

import android.content.Context

import com.dravaren.sdk.locationshare.net.model.LocationInfo

import io.openmobilemaps.mapscore.shared.graphics.common.Color
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers

/**
 * Builds an EPSG:4326 point with longitude as x and latitude as y; a missing altitude becomes 0.0.
 */
fun LocationInfo.toCoord(): Coord = Coord(
    CoordinateSystemIdentifiers.EPSG4326(),
    lon,
    lat,
    altitude ?: 0.0
)

fun Int.toColor(context: Context): Color {
    // The resource resolves to one ARGB Int; each 8-bit channel is shifted, masked and scaled to
    // 0..1, so 0x80FF0000 gives r=1, g=0, b=0, a≈0.502.
    val argb = context.getColor(this)
    return Color(
        r = (argb shr 16 and 0xff) / 255.0f,
        g = (argb shr 8 and 0xff) / 255.0f,
        b = (argb and 0xff) / 255.0f,
        a = (argb shr 24 and 0xff) / 255.0f
    )
}

fun getColorResource(colorRes: Int, context: Context): Color = colorRes.toColor(context)
