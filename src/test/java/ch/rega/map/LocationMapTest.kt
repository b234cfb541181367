/*
 * Checks that a location share received from someone else shows up as a card in
 * LocationMapFragment's pager. A real share session is started through the share SDK and given two
 * past positions. Then only the reader's payload, the session id and Base64 key, is stored in
 * ShareSessionStore, where the fragment picks it up. The test waits for the card subtitle to show
 * coordinates, then checks the card's status, name, coordinates and relative time.
 */
package ch.rega.map

import fido.access.FidoSdk
import fido.access.TestDevice
import android.location.Location
import android.location.LocationManager
import android.util.Base64
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.locationshare.EchoLocationShareSDK
import ch.rega.R
import app.livelocation.list.LocationListAdapter
import ch.rega.livelocation.ShareSessionStore
import ch.rega.livelocation.ShareStatus
import ch.rega.livelocation.net.model.ShareUrlPayload
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import util.awaitUntil
import util.resetSingletons

@RunWith(RobolectricTestRunner::class)
class LocationMapTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aSessionSharedWithMeShowsOnTheMapTabsList() {
        ShadowChoreographer.setPaused(true)
        resetSingletons(ShareSessionStore)
        // Someone shared a position in Bern 30 minutes ago and in Bümpliz 5 minutes ago; the
        // reader has stored the share link's payload.
        val sdk = EchoLocationShareSDK.getInstance()
        // Ends any sessions left from earlier work, so this device shares only the one session
        // started below.
        runBlocking { sdk.endAllMySessions() }
        // A session needs a registered device user; one is registered with a random number only
        // when FidoSdk has none yet.
        if (FidoSdk.getUsers().isEmpty()) TestDevice.register("+4179" + (1_000_000..9_999_999).random())
        // Both expiries are one hour (3,600,000 ms) from now.
        val expiry = System.currentTimeMillis() + 3_600_000
        val shared = runBlocking {
            sdk.startShareSession(expiry, expiry, "+41791234567", "Anna", "Muster", "REGA_APP", emptyList(), "push-jwt", TestDevice.accessToken())
                .also {
                    // Positions from 30 and 5 minutes ago; the card must show the newer one, at
                    // 46.944, 7.39.
                    listOf(Triple(46.95, 7.44, 30), Triple(46.944, 7.39, 5)).forEach { (lat, lon, minutesAgo) ->
                        sdk.onLocationUpdate(Location(LocationManager.GPS_PROVIDER).apply {
                            // e.g. minutesAgo 5 stamps the fix 300,000 ms before now.
                            latitude = lat; longitude = lon; accuracy = 10f; time = System.currentTimeMillis() - minutesAgo * 60_000
                        })
                    }
                }
        }
        // The key is Base64-encoded without line wrapping, the same form the share link carries.
        ShareSessionStore.getInstance(app).addSession(
            ShareUrlPayload(shared.session.sessionId, Base64.encodeToString(shared.session.sessionKey, Base64.NO_WRAP)))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its pager can be looked up on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LocationMapFragment.newInstance()).commitNow()
        val pager = activity.findViewById<ViewPager2>(R.id.map_pager)!!
        // The subtitle holds a comma only once coordinates are shown, so this waits until the
        // position has loaded.
        awaitUntil { activity.findViewById<TextView>(R.id.card_subtitle)?.text?.contains(",") == true }

        assertEquals(1, pager.adapter!!.itemCount)
        assertEquals(ShareStatus.Active, (pager.adapter as LocationListAdapter).getItem(0).shareStatus)
        assertEquals("Anna Muster", activity.findViewById<TextView>(R.id.card_detail)!!.text.toString())
        // Swiss LV03 coordinates of the newest position, grouped as the locale does, and its time.
        val (east, north) = activity.findViewById<TextView>(R.id.card_subtitle)!!.text.split(", ").map { it.filter(Char::isDigit).toInt() }
        // The failure message shows the values that were read.
        assertTrue("$east, $north", east in 596_000..597_000 && north in 198_500..199_500)
        assertEquals("5 minutes ago", activity.findViewById<TextView>(R.id.card_timestamp)!!.text.toString())
    }
}
