package app.geofence

import io.openmobilemaps.mapscore.shared.map.coordinates.Coord

object PolygonGeometry {
  
  /**
   * True when the segments cross or touch, including shared endpoints and collinear overlap.
   */
  fun segmentsIntersect(p1: Coord, q1: Coord, p2: Coord, q2: Coord): Boolean {
    val o1 = orientation(p1, q1, p2)
    val o2 = orientation(p1, q1, q2)
    val o3 = orientation(p2, q2, p1)
    val o4 = orientation(p2, q2, q1)

    // General case
    if (o1 != o2 && o3 != o4) return true

    // Special cases: Collinear Points and On Segment
    if (o1 == 0 && isOnSegment(p1, p2, q1)) return true
    if (o2 == 0 && isOnSegment(p1, q2, q1)) return true
    if (o3 == 0 && isOnSegment(p2, p1, q2)) return true
    if (o4 == 0 && isOnSegment(p2, q1, q2)) return true

    return false
  }

  // Checks if point 'q' lies on segment 'p-r' for collinear points
  fun isOnSegment(p: Coord, q: Coord, r: Coord): Boolean =
    q.x <= Math.max(p.x, r.x) && q.x >= Math.min(p.x, r.x) &&
            q.y <= Math.max(p.y, r.y) && q.y >= Math.min(p.y, r.y)

  // Find orientation of the triplet (p, q, r)
  // Returns:
  // 0 --> p, q and r are collinear
  // 1 --> Clockwise
  // 2 --> Counterclockwise
  fun orientation(p: Coord, q: Coord, r: Coord): Int {
    // Sign of the cross product; exact comparison with 0.0, so nearly collinear points count as
    // turning.
    val value = (q.y - p.y) * (r.x - q.x) - (q.x - p.x) * (r.y - q.y)

    return when {
      value == 0.0 -> 0 // Collinear
      value > 0.0 -> 1 // Clockwise
      else -> 2 // Counterclockwise
    }
  }
  
  fun isPointInPolygon(polygon: List<Coord>, p: Coord): Boolean {
    // Fewer than three vertices cannot enclose anything.
    if (polygon.size < 3) return false

    // Create a point for line segment from p to infinity. Use largest double as infinity
    val extreme = Coord("", Double.MAX_VALUE, p.y, 0.0)

    var count = 0
    var i = 0
    // Visits every edge once, including the closing edge from the last vertex back to the first.
    do {
      val next = (i + 1) % polygon.size

      // Check if the line segment from 'p' to 'extreme' intersects
      // with the line segment from 'polygon[i]' to 'polygon[next]'
      if (segmentsIntersect(polygon[i], polygon[next], p, extreme)) {
        // If the point 'p' is collinear with line segment 'i-next',
        // then check if it lies on segment. If it lies, return true.
        if (orientation(polygon[i], p, polygon[next]) == 0)
          // A point lying on an edge counts as inside.
          return isOnSegment(polygon[i], p, polygon[next])

        count++
      }
      i = next
    } while (i != 0)

    // Return true if count is odd, false otherwise
    return count % 2 == 1
  }
}
