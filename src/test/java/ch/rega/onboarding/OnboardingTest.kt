/*
 * Runs onboarding under Robolectric in two tests. In the first, a new installation clicks through
 * every step to the main screen. In the second, an update keeps the stored name while still
 * requiring both name fields to continue. Before each test, dropSingletons uses reflection on
 * SingletonHolder to clear the cached instance for UserProfilePrefs, SettingsStore and
 * InstallationCheck. It also replaces each holder's creator with one that calls the type's Context
 * constructor. The installation test moves on through click, which idles the main looper for 500
 * ms after each tap, and reads the SMS code from sms-outbox.txt.
 */
package ch.rega.onboarding

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.profile.UserProfilePrefs
import ch.rega.MainActivity
import ch.rega.R
import installation.InstallationCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.SettingsStore
import util.SingletonHolder
import java.io.File
import java.time.Duration
import viewmodel.OnboardingMode
import viewmodel.OnboardingViewModel
import util.awaitUntil

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Each test gets fresh singletons over its own preferences. */
    @Before
    fun dropSingletons() {
        // Sets each holder's private instance field to null.
        listOf(UserProfilePrefs, SettingsStore, InstallationCheck).forEach { holder ->
            SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
        }
        // Each new creator calls the type's (Context) constructor reflectively with the context it
        // is given.
        listOf(UserProfilePrefs to UserProfilePrefs::class.java, SettingsStore to SettingsStore::class.java,
            InstallationCheck to InstallationCheck::class.java).forEach { (holder, type) ->
            val constructor = type.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
            SingletonHolder::class.java.getDeclaredField("creator").apply { isAccessible = true }
                .set(holder, { context: Context -> constructor.newInstance(context) })
        }
    }

    @Test
    fun aNewInstallationGoesFromTheWelcomeButtonToTheMainScreenWithTheEnteredNameAndVerifiedNumber() {
        // CALL_PHONE is granted along with location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // The welcome step is Compose, so it is clicked through the compose rule; the later steps
        // are views found by id.
        compose.onNodeWithText("Get started").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        click(activity, R.id.button) // how it works
        click(activity, R.id.button) // privacy
        // The first name goes into email_input and the last name into text_input, as the final
        // assert on the profile confirms.
        activity.findViewById<EditText>(R.id.email_input)!!.setText("Anna")
        activity.findViewById<EditText>(R.id.text_input)!!.setText("Muster")
        click(activity, R.id.form_button)
        activity.findViewById<EditText>(R.id.input_phone_number)!!.setText("791110103")
        click(activity, R.id.phone_input_button)
        // The action button appears only once the code entry step is shown.
        awaitUntil { activity.findViewById<Button>(R.id.action_button) != null }
        // Each outbox line is a number, a space and a code; the last line for this number holds
        // the newest code.
        val code = File("target/stub-server/sms-outbox.txt").readLines().last { it.startsWith("+41791110103 ") }.substringAfter(' ')
        // onNode fails unless exactly one node accepts text, which here is the code field.
        compose.onNode(hasSetTextAction()).performTextInput(code)
        click(activity, R.id.action_button)
        // The button reads "Next" once the code has been accepted.
        awaitUntil { activity.findViewById<Button>(R.id.action_button)?.text == "Next" }
        click(activity, R.id.action_button)
        click(activity, R.id.button) // permissions

        // Finishing the last step starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val prefs = UserProfilePrefs.getInstance(app)
        assertTrue(prefs.onboardingCompleted && prefs.isPhoneNumberVerified)
        assertEquals("Anna" to "Muster", prefs.userFirstName to prefs.userLastName)
    }

    /**
     * Taps the view and lets 500 ms of main-looper time pass, so the next step is in place before
     * the next lookup.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }


    @Test
    fun anUpdateKeepsTheStoredNameAndNeedsBothNamesToContinue() {
        // A stored full name together with a completed onboarding makes the view model start in
        // UPDATE mode.
        SettingsStore.getInstance(app).setFullName("Anna", "Muster")
        UserProfilePrefs.getInstance(app).onboardingCompleted = true
        val viewModel = OnboardingViewModel(app)
        assertEquals(OnboardingMode.UPDATE, viewModel.mode)

        // An observer keeps canContinue active, so it follows the name fields as they change.
        viewModel.canContinue.observeForever { }
        viewModel.firstname.value = "Ben"
        // Runs the main-looper work the name change queued before canContinue is read.
        shadowOf(Looper.getMainLooper()).idle()
        // With only firstname set, canContinue stays false; it turns true once lastname is set as
        // well.
        assertFalse(viewModel.canContinue.value!!)
        viewModel.lastname.value = "Meier"
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.canContinue.value!!)

        viewModel.finishOnboarding()
        val prefs = UserProfilePrefs.getInstance(app)
        // finishOnboarding leaves the stored name as it was; the names typed into the view model
        // are not written to the profile.
        assertEquals("Anna" to "Muster", prefs.userFirstName to prefs.userLastName)
        // Seen once, the update is not offered again.
        assertEquals(OnboardingMode.INSTALLATION, OnboardingViewModel(app).mode)
    }
}
