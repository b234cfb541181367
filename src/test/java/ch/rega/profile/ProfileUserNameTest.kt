package ch.rega.profile

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import app.profile.UserProfilePrefs
import ch.rega.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.SettingsStore
import util.resetSingletons

/**
 * Robolectric runs the activity, its views and the stored preferences on the JVM, so no device is
 * needed.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileUserNameTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Dropping the cached instances first means each test starts with new holders rather than
        // ones built in an earlier test.
        resetSingletons(UserProfilePrefs, SettingsStore)
        // The stored name seeds the form, and the first field below is expected to show it.
        SettingsStore.getInstance(app).setFullName("Anna", "Muster")
    }

    @Test
    fun theEditedNameIsSavedTrimmedAndReadBackAfterRestart() {
        val activity = start()
        val firstName = activity.findViewById<EditText>(R.id.email_input)!!
        assertEquals("Anna", firstName.text.toString())
        firstName.setText(" Berta ")
        activity.findViewById<Button>(R.id.form_button)!!.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Dropping the holders again makes the following read come from storage, as after a
        // restart, not from the instance the activity wrote to.
        resetSingletons(UserProfilePrefs, SettingsStore)
        val prefs = UserProfilePrefs.getInstance(app)
        // The entered " Berta " must come back trimmed to "Berta", with the last name left as it
        // was.
        assertEquals("Berta" to "Muster", prefs.userFirstName to prefs.userLastName)
    }

    @Test
    fun anEmptyNameCannotBeSavedAndCancellingKeepsTheStoredName() {
        val activity = start()
        activity.findViewById<EditText>(R.id.text_input)!!.setText("  ")
        // Runs the pending main-looper tasks so the button state reflects the blank text before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.findViewById<Button>(R.id.form_button)!!.isEnabled)

        // The first ImageButton inside the only Toolbar is clicked as the navigation button, and
        // the expected result is RESULT_CANCELED.
        views(activity.window.decorView).filterIsInstance<Toolbar>().single()
            .let { toolbar -> views(toolbar).filterIsInstance<ImageButton>().first() }.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Cancelling must leave the last name set in setUp unchanged.
        assertEquals("Muster", UserProfilePrefs.getInstance(app).userLastName)
    }

    /**
     * setup() drives the activity through create, start, resume and visible before it is returned.
     */
    private fun start() = Robolectric.buildActivity(ProfileUserNameActivity::class.java, ProfileUserNameActivity.createIntent(app)).setup().get()

    /**
     * Depth-first list of the view and all its descendants, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
