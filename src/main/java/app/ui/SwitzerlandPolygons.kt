package app.ui

import android.content.Context
import ch.rega.location.RegionBoundsDataJsonAdapter
import com.squareup.moshi.Moshi
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import okio.buffer
import okio.source

/**
 * Outlines of Switzerland in EPSG:4326 at several levels of detail, read from the assets as
 * closed rings ({"coordinates":[[lng,lat],...]}). The bounds polygon is the finest outline.
 */
object SwitzerlandPolygons {
    /**
     * boundsPolygon and finePolygon read the same asset, so they return the same outline.
     */
    fun boundsPolygon(context: Context) = load(context, "SwitzerlandFine")
    fun coarsestPolygon(context: Context) = load(context, "SwitzerlandCoarsest")
    fun coarsePolygon(context: Context) = load(context, "SwitzerlandCoarse")
    fun mediumPolygon(context: Context) = load(context, "SwitzerlandMedium")
    fun finePolygon(context: Context) = load(context, "SwitzerlandFine")

    /**
     * Opens and parses the asset on every call; nothing is cached. A file holding JSON null makes
     * the !! throw. Pairs are read as [lng, lat], and altitude is always 0.0.
     */
    private fun load(context: Context, name: String): List<Coord> =
        context.assets.open("countries/$name.json").source().buffer().use { source ->
            RegionBoundsDataJsonAdapter(Moshi.Builder().build()).fromJson(source)!!.coordinates
                .map { (lng, lat) -> Coord(CoordinateSystemIdentifiers.EPSG4326(), lng, lat, 0.0) }
        }
}
