/*
 * Splits a closed Switzerland outline into four overlapping polygons around a fixed centre, so
 * that close views test against a quarter of the outline. The LatLng quadrants and their EPSG:3857
 * copies are each computed once, on first access. quadrantForRect picks one quadrant from a map
 * rectangle's centre.
 */
package app.geofence

import com.google.android.gms.maps.model.LatLng
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.RectCoord

class SwitzerlandQuadrants(switzerlandBounds: List<LatLng>) {

  companion object {
    // Centre around which the bounds are split into four quadrants
    val switzerlandCenter = LatLng(46.6182, 8.4275)
  }

  val latLngQuadrants: List<List<LatLng>> by lazy { splitIntoQuadrants(switzerlandBounds) }
  val coordQuadrants: List<List<Coord>> by lazy {
    latLngQuadrants.map { quadrant -> quadrant.map { it.toEpsg3857() } }
  }

  /**
   * Each window reaches 0.1 degrees past the centre into its neighbours, so a point near the
   * centre can join several quadrants. For example, latitude 46.6 and longitude 8.4 fall in all
   * four windows.
   */
  fun splitIntoQuadrants(switzerlandBounds: List<LatLng>): List<MutableList<LatLng>> {
    val center = switzerlandCenter
    val offset = 0.1
    val q0 = LatLng(center.latitude - offset, center.longitude - offset)
    val q1 = LatLng(center.latitude - offset, center.longitude + offset)
    val q2 = LatLng(center.latitude + offset, center.longitude + offset)
    val q3 = LatLng(center.latitude + offset, center.longitude - offset)

    val quadrants = List(4) { mutableListOf<LatLng>() }
    val centers = listOf(q0, q1, q2, q3)

    var lastQuadrants: List<Int> = emptyList()
    var currentQuadrants: List<Int>

    for (pos in switzerlandBounds) {
      currentQuadrants = buildList {
        if (pos.latitude >= q0.latitude && pos.longitude >= q0.longitude) add(0)
        if (pos.latitude >= q1.latitude && pos.longitude <= q1.longitude) add(1)
        if (pos.latitude <= q2.latitude && pos.longitude <= q2.longitude) add(2)
        if (pos.latitude <= q3.latitude && pos.longitude >= q3.longitude) add(3)
      }

      // Points are appended in outline order, so each quadrant keeps the outline's winding.
      for (q in currentQuadrants) quadrants[q].add(pos)

      // Close a quadrant through its centre point when the bounds leave it
      for (q in lastQuadrants) {
        // When the outline leaves a quadrant, that quadrant's inner corner near the centre is
        // appended, so its polygon closes through the centre area instead of cutting straight
        // across.
        if (q !in currentQuadrants) quadrants[q].add(centers[q])
      }
      lastQuadrants = currentQuadrants
    }
    return quadrants
  }

  fun quadrantForRect(rect: RectCoord): List<Coord> {
    val center = Coord(
      rect.bottomRight.systemIdentifier,
      (rect.topLeft.x + rect.bottomRight.x) / 2,
      (rect.topLeft.y + rect.bottomRight.y) / 2,
      0.0
    ).toLatLng()

    val idx = when {
        // The order matches splitIntoQuadrants: 0 is north-east, 1 north-west, 2 south-west and 3
        // south-east. A centre lying exactly on a dividing line goes to the earlier branch.
        center.latitude >= switzerlandCenter.latitude && center.longitude >= switzerlandCenter.longitude -> 0
        center.latitude >= switzerlandCenter.latitude && center.longitude <= switzerlandCenter.longitude -> 1
        center.latitude <= switzerlandCenter.latitude && center.longitude <= switzerlandCenter.longitude -> 2
        center.latitude <= switzerlandCenter.latitude && center.longitude >= switzerlandCenter.longitude -> 3
        else -> error("This case should be impossible")
    }
    return coordQuadrants[idx]
  }
}
