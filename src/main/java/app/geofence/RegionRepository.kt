/*
 * Answers region questions about Switzerland, namely whether a point lies in the hull or the alarm
 * area read from JSON assets. For the map it picks a Switzerland outline whose detail suits the
 * zoom and reports whether the visible rectangle is inside, outside or crosses that outline. Each
 * polygon is loaded on first use and then kept, and the companion builds the repository through
 * SingletonHolder from a Context. LatLng lists feed PolyUtil checks, while EPSG:3857 Coord lists
 * feed PolygonGeometry, so the two kinds are not interchangeable.
 */
package app.geofence

import android.content.Context
import android.location.Location
import app.ui.SwitzerlandPolygons
import util.SingletonHolder
import ch.rega.location.RegionBoundsDataJsonAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.squareup.moshi.Moshi
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import okio.buffer
import okio.source

class RegionRepository(context: Context) {
  private val alarmArea by lazy { loadAlarmArea(context) }
  private val switzerlandHull by lazy { loadSwitzerlandHull(context) }
  private val switzerlandBounds by lazy { loadSwitzerlandBounds(context) }
  /**
   * Building the grid forces switzerlandBounds to load first.
   */
  private val regionGrid by lazy { createRegionGrid() }
  private val coarsestPolygon by lazy { loadCoarsestPolygon(context) }
  private val coarsePolygon by lazy { loadCoarsePolygon(context) }
  private val mediumPolygon by lazy { loadMediumPolygon(context) }
  private val finePolygon by lazy { loadFinePolygon(context) }

  /**
   * Larger zoom values get coarser outlines: a zoom of 50_000 selects coarsePolygon, and anything
   * at or below 12_000 uses only the quadrant of the bounds outline that holds the rectangle's
   * centre.
   */
  fun polygonForVisibleRect(visibleRect: VisibleRect3857): Pair<List<Coord>, PolygonPosition> {
    val polygon = when {
      visibleRect.zoom > 400_000.0 -> coarsestPolygon
      visibleRect.zoom > 40_000.0 -> coarsePolygon
      visibleRect.zoom > 20_000.0 -> mediumPolygon
      visibleRect.zoom > 12_000.0 -> finePolygon
      else -> {
        regionGrid.quadrantForRect(visibleRect.rect)
      }
    }
    return Pair(polygon, locateRectRelativeTo(visibleRect, polygon))
  }

  private fun locateRectRelativeTo(visibleRect: VisibleRect3857, polygon3857: List<Coord>): PolygonPosition {
    // Repeating the first corner closes the ring, so the loop walks all four rectangle edges.
    val corners = visibleRect.corners.toMutableList().apply { add(first()) }
    for (i in 0..< corners.size - 1) {
      // Only edges between consecutive list entries are tested, so the polygon's own point order
      // defines its edges.
      for (j in 0..< polygon3857.size - 1) {
        if (PolygonGeometry.segmentsIntersect(corners[i], corners[i + 1], polygon3857[j], polygon3857[j + 1])) return PolygonPosition.ON_BORDER
      }
    }
    // With no edge crossing, the result is decided from the first corner alone.
    return if (PolygonGeometry.isPointInPolygon(polygon3857, corners.first())) PolygonPosition.INSIDE else PolygonPosition.OUTSIDE
  }

  /**
   * The final true asks PolyUtil to treat polygon edges as geodesic arcs rather than straight
   * rhumb lines.
   */
  fun isInSwitzerland(latitude: Double, longitude: Double) : Boolean {
    return PolyUtil.containsLocation(
      latitude,
      longitude,
      switzerlandHull,
      true
    )
  }

  fun isLocationInSwitzerland(location: Location): Boolean {
      return PolyUtil.containsLocation(
          location.latitude,
          location.longitude,
          switzerlandHull,
          true
      )
  }
   
  fun isLocationInAlarmArea(location: Location): Boolean {
      return PolyUtil.containsLocation(
          location.latitude,
          location.longitude,
          alarmArea,
          true
      )
  }

  private fun loadAlarmArea(context: Context): List<LatLng> =
    loadRegionBounds("countries/RegaAlarmArea.json", context)

  private fun loadSwitzerlandHull(context: Context): List<LatLng> =
    loadRegionBounds("countries/SwitzerlandConvexHull.json", context)

  private fun loadSwitzerlandBounds(context: Context): List<LatLng> =
    SwitzerlandPolygons.boundsPolygon(context).map { it.toLatLng() }

  private fun createRegionGrid() = SwitzerlandQuadrants(switzerlandBounds)

  private fun loadCoarsestPolygon(context: Context): List<Coord> =
    SwitzerlandPolygons.coarsestPolygon(context).map { it.toEpsg3857() }

  private fun loadCoarsePolygon(context: Context): List<Coord> =
      SwitzerlandPolygons.coarsePolygon(context).map { it.toEpsg3857() }

  private fun loadMediumPolygon(context: Context): List<Coord> =
    SwitzerlandPolygons.mediumPolygon(context).map { it.toEpsg3857() }

  private fun loadFinePolygon(context: Context): List<Coord> =
    SwitzerlandPolygons.finePolygon(context).map { it.toEpsg3857() }

  private fun loadRegionBounds(path: String, context: Context): List<LatLng> {
    val source = context.assets.open(path).source().buffer()
    // A null parse result is turned into an IllegalStateException with the message "empty file".
    val bounds = RegionBoundsDataJsonAdapter(Moshi.Builder().build()).fromJson(source)
      ?: error("empty file")
    source.close()

    // Asset pairs are stored as (longitude, latitude); for example, (8.5, 47.3) becomes
    // LatLng(47.3, 8.5).
    return bounds.coordinates.map { (lng, lat) -> LatLng(lat, lng) }
  }

  companion object : SingletonHolder<RegionRepository, Context>(::RegionRepository)
}
