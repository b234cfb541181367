/*
 * Pairs a visible EPSG:3857 map rectangle with the map's zoom value and derives its four corners
 * in ring order for edge intersection tests.
 */
package app.geofence

import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.openmobilemaps.mapscore.shared.map.coordinates.RectCoord

data class VisibleRect3857(val rect: RectCoord, val zoom: Double) {
  // Bottom right, top right, top left, bottom left
  val corners: List<Coord>
    get() = listOf(rect.bottomRight,
      Coord(CoordinateSystemIdentifiers.EPSG3857(), rect.bottomRight.x, rect.topLeft.y, 0.0),
      rect.topLeft,
      Coord(CoordinateSystemIdentifiers.EPSG3857(), rect.topLeft.x, rect.bottomRight.y, 0.0))
}
