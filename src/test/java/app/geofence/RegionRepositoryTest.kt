/*
 * Checks the region repository against fixed positions: point tests for the country and for a
 * wider alarm area, and polygonForVisibleRect, which returns a polygon together with where the
 * view lies relative to it. The rect helper builds square views in EPSG:3857 with a zoom value.
 * Polygon sizes are then compared across zooms to show that detail grows as the zoom value falls.
 */
package app.geofence

import android.app.Application
import android.location.Location
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.openmobilemaps.mapscore.shared.map.coordinates.RectCoord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionRepositoryTest {
    private val repository = RegionRepository.getInstance(RuntimeEnvironment.getApplication())

    private fun location(lat: Double, lng: Double) = Location("test").apply {
        latitude = lat
        longitude = lng
    }

    /** A square of [halfSize] metres around the position, in EPSG:3857. */
    private fun rect(lat: Double, lng: Double, halfSize: Double, zoom: Double): VisibleRect3857 {
        // Coord takes x before y, so longitude comes first. The point is projected to Web Mercator
        // so that halfSize can be added in the same units as x and y.
        val c = Coord(CoordinateSystemIdentifiers.EPSG4326(), lng, lat, 0.0).toEpsg3857()
        // The first corner is top-left, with the larger y because y grows northwards, and the
        // second is bottom-right. For example, halfSize 1,000 gives a 2,000-unit square. These
        // units are true metres only at the equator.
        return VisibleRect3857(
            RectCoord(
                Coord(CoordinateSystemIdentifiers.EPSG3857(), c.x - halfSize, c.y + halfSize, 0.0),
                Coord(CoordinateSystemIdentifiers.EPSG3857(), c.x + halfSize, c.y - halfSize, 0.0),
            ),
            zoom,
        )
    }

    @Test
    fun positionsInsideAndOutsideSwitzerlandAndTheAlarmArea() {
        // Bern
        assertTrue(repository.isInSwitzerland(46.948, 7.447))
        // isInSwitzerland takes raw degrees and isLocationInSwitzerland takes a Location; both are
        // expected to agree for the same point.
        assertTrue(repository.isLocationInSwitzerland(location(46.948, 7.447)))
        assertTrue(repository.isLocationInAlarmArea(location(46.948, 7.447)))
        // Como, just across the southern border: outside the country, inside the alarm area
        assertFalse(repository.isLocationInSwitzerland(location(45.81, 9.085)))
        assertTrue(repository.isLocationInAlarmArea(location(45.81, 9.085)))
        // Paris
        assertFalse(repository.isInSwitzerland(48.857, 2.352))
        assertFalse(repository.isLocationInAlarmArea(location(48.857, 2.352)))
    }

    @Test
    fun visibleRectPolygonFollowsZoomAndPosition() {
        // The whole country in view: no edge crosses, the corners lie outside
        val country = repository.polygonForVisibleRect(rect(46.8, 8.2, 300_000.0, 7_000_000.0))
        // A 20,000 half-size view at the northern border is expected to be ON_BORDER, while the
        // first value stays the country-level polygon, as asserted below.
        val basel = repository.polygonForVisibleRect(rect(47.56, 7.59, 20_000.0, 500_000.0))
        // These three views share one centre while both size and zoom shrink: 100,000, then
        // 30,000, then 5,000.
        val coarse = repository.polygonForVisibleRect(rect(46.948, 7.447, 20_000.0, 100_000.0))
        val medium = repository.polygonForVisibleRect(rect(46.948, 7.447, 5_000.0, 30_000.0))
        val quadrant = repository.polygonForVisibleRect(rect(46.948, 7.447, 1_000.0, 5_000.0))
        val lugano = repository.polygonForVisibleRect(rect(46.005, 8.953, 1_000.0, 5_000.0))
        val paris = repository.polygonForVisibleRect(rect(48.857, 2.352, 1_000.0, 5_000.0))

        assertEquals(PolygonPosition.OUTSIDE, country.second)
        assertEquals(PolygonPosition.ON_BORDER, basel.second)
        assertEquals(PolygonPosition.INSIDE, coarse.second)
        assertEquals(PolygonPosition.INSIDE, medium.second)
        assertEquals(PolygonPosition.INSIDE, quadrant.second)
        assertEquals(PolygonPosition.INSIDE, lugano.second)
        assertEquals(PolygonPosition.OUTSIDE, paris.second)
        // More detail as the view zooms in, and only one quadrant below zoom 12000
        assertEquals(country.first, basel.first)
        assertTrue(country.first.size < coarse.first.size)
        assertTrue(coarse.first.size < medium.first.size)
        // Both views have zoom 5,000 but lie in different places, so below the threshold the
        // polygon returned depends on where the view is.
        assertNotEquals(medium.first, quadrant.first)
        assertNotEquals(quadrant.first, lugano.first)
    }
}
