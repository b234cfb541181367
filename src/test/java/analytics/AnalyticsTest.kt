/*
 * Checks, across one run, that analytics records nothing until the user consents, records screens
 * and events once consent is given, and rereads the stored consent on each init. Because
 * Analytics.recorded is kept across init calls, every count is compared with the size it had at
 * the start.
 */
package analytics

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun nothingIsRecordedWithoutConsentAndTheConsentSurvivesARestart() {
        Analytics.init(app)
        assertFalse(Analytics.isEnabled())
        // The log may already hold entries, so this size is the baseline for every later count.
        val before = Analytics.recorded.size
        Analytics.trackScreen(AnalyticsScreen.InfoRega)
        Analytics.trackEvent(AnalyticsEvent.Back)
        Analytics.track(AnalyticsEvent.Login.Submit)
        assertEquals(before, Analytics.recorded.size)

        Analytics.setEnabled(true, app)
        Analytics.trackScreen(AnalyticsScreen.InfoRega)
        Analytics.track(AnalyticsEvent.Patron.Logout)
        // The expected strings show that each entry keeps only its kind and the last part of the
        // event's name, so Patron.Logout is logged as "event Logout".
        assertEquals(listOf("screen InfoRega", "event Logout"), Analytics.recorded.drop(before))

        Analytics.init(app)
        // Init reloads the saved choice, so true here shows that setEnabled(true, app) stored it.
        assertTrue(Analytics.isEnabled())
        Analytics.setEnabled(false, app)
        Analytics.init(app)
        assertFalse(Analytics.isEnabled())
        Analytics.trackEvent(AnalyticsEvent.SetupStarted)
        // Only the two entries from the enabled phase were added; the event sent after consent was
        // withdrawn left no trace.
        assertEquals(before + 2, Analytics.recorded.size)
    }
}
