/*
 * Hosts the info tab fragment in a plain AppCompatActivity, taps a card by its title, and checks
 * that the opened page shows its heading, bullet and link text. It then checks that tapping the
 * link starts an ACTION_VIEW intent for the link's URL. The empty compose rule finds the Compose
 * content that the fragment sets up itself.
 */
package app.infotab

import android.app.Application
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ch.rega.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InfoTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aCardOpensItsPageWhoseLinkOpensTheBrowser() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app theme is set before the fragment is added, so the content it inflates uses that
        // theme.
        activity.setTheme(R.style.Theme_Rega)
        // commitNow adds the fragment at once, so its nodes exist before the first lookup.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, InfoTabFragment.create()).commitNow()

        compose.onNodeWithText("About the air rescue").performClick()
        // "##" is a heading, "*" a bullet, and "[label](url)" a link in running text.
        compose.onNodeWithText("What we do").assertExists()
        compose.onNodeWithText("Transport of patients between hospitals").assertExists()
        compose.onNodeWithText("Find out more on our website.").performClick()

        // nextStartedActivity takes the intent off the queue of recorded starts, so the intent can
        // be read only once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Comparing two pairs checks the action and the URL in one assertion, and a failure shows
        // both values.
        assertEquals(Intent.ACTION_VIEW to "https://www.rega.example/", intent.action to intent.dataString)
    }
}
