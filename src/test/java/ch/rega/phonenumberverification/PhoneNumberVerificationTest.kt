/*
 * Tests phone number verification under Robolectric. requestCode opens
 * PhoneNumberVerificationActivity, enters a local number and asks for a code, stopping once the
 * code step's action button exists. enterCode gives the code straight to the view model and taps
 * that button. smsCode reads the code last sent to a number from sms-outbox.txt. The three tests
 * cover the right code, a wrong code, and verifying before any code was sent. setUp pauses frames
 * and resets UserProfilePrefs and SettingsStore, so each test starts unverified.
 */
package ch.rega.phonenumberverification

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.profile.UserProfilePrefs
import ch.rega.R
import fido.access.FidoSdk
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
import org.robolectric.shadows.ShadowChoreographer
import phoneverification.PhoneNumberVerificationState
import phoneverification.PhoneNumberVerificationViewModel
import settings.SettingsStore
import util.awaitUntil
import util.resetSingletons
import java.io.File
import java.time.Duration

/** J3: a number is entered, the SMS code checked, the device registered (stub access server). */
@RunWith(RobolectricTestRunner::class)
class PhoneNumberVerificationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        resetSingletons(UserProfilePrefs, SettingsStore)
    }

    @Test
    fun theNumberWithTheSmsCodeIsStoredAsVerifiedAndTheDeviceRegistered() {
        // Each test uses its own number, so the outbox line it looks up belongs to that test
        // alone.
        val (activity, viewModel) = requestCode("791110101")
        enterCode(activity, viewModel, smsCode("+41791110101"))
        awaitUntil { viewModel.verificationState.value == PhoneNumberVerificationState.Verified }

        // Once verified, the action button closes the screen.
        activity.findViewById<Button>(R.id.action_button)!!.performClick()

        assertTrue(activity.isFinishing)
        val prefs = UserProfilePrefs.getInstance(app)
        assertTrue(prefs.isPhoneNumberVerified)
        // The stored number is shown grouped, as "+41 79 111 01 01".
        assertEquals("+41 79 111 01 01", SettingsStore.getInstance(app).formattedPhoneNumberFlow.value)
        // Exactly one user is registered after the verification.
        assertEquals(1, FidoSdk.getUsers().size)
    }

    @Test
    fun aWrongCodeShowsTheWrongCodeStateAndLeavesTheNumberUnverified() {
        val (activity, viewModel) = requestCode("791110102")
        val code = smsCode("+41791110102")
        // A different four-digit code: add one and wrap at 10000, so "0042" becomes "0043" and
        // "9999" becomes "0000".
        enterCode(activity, viewModel, ((code.toInt() + 1) % 10000).toString().padStart(4, '0'))
        awaitUntil { viewModel.verificationState.value is PhoneNumberVerificationState.NotFound }

        assertFalse(activity.isFinishing)
        // The screen stays open and still offers "Verify", so another code can be tried.
        assertEquals("Verify", activity.findViewById<Button>(R.id.action_button)!!.text.toString())
        assertFalse(UserProfilePrefs.getInstance(app).isPhoneNumberVerified)
        // A wrong code registers no user.
        assertTrue(FidoSdk.getUsers().isEmpty())
    }

    @Test
    fun verifyingACodeBeforeAnyCodeWasSentEndsInAVerifyError() {
        val activity = Robolectric.buildActivity(PhoneNumberVerificationActivity::class.java,
            PhoneNumberVerificationActivity.createIntent(app)).setup().get()
        val viewModel = ViewModelProvider(activity)[PhoneNumberVerificationViewModel::class.java]
        // Verifies a code while no code has been requested for any number.
        viewModel.updateVerificationCode("1234")
        viewModel.verifyCode()
        // 100 ms of looper time let the failed verification reach verificationState.
        idle(Duration.ofMillis(100))

        assertTrue(viewModel.verificationState.value is PhoneNumberVerificationState.VerifyError)
    }

    /** Opens the screen, enters the Swiss [number] and asks for a code, up to the code entry step. */
    private fun requestCode(number: String): Pair<PhoneNumberVerificationActivity, PhoneNumberVerificationViewModel> {
        val activity = Robolectric.buildActivity(PhoneNumberVerificationActivity::class.java,
            PhoneNumberVerificationActivity.createIntent(app)).setup().get()
        val viewModel = ViewModelProvider(activity)[PhoneNumberVerificationViewModel::class.java]
        activity.findViewById<EditText>(R.id.input_phone_number)!!.setText(number)
        activity.findViewById<Button>(R.id.phone_input_button)!!.performClick()
        // The action button exists only once the code entry step is shown.
        awaitUntil { activity.findViewById<Button>(R.id.action_button) != null }
        return activity to viewModel
    }

    /** Types the code as the code field does and taps Verify. */
    private fun enterCode(activity: PhoneNumberVerificationActivity, viewModel: PhoneNumberVerificationViewModel, code: String) {
        // The 100 ms idle lets the code update reach the screen before the tap.
        viewModel.updateVerificationCode(code)
        idle(Duration.ofMillis(100))
        activity.findViewById<Button>(R.id.action_button)!!.performClick()
    }

    /** The last SMS code the stub server sent to the number. */
    private fun smsCode(phone: String) =
        File("target/stub-server/sms-outbox.txt").readLines().last { it.startsWith("$phone ") }.substringAfter(' ')

    /**
     * Advances the paused main looper's clock by duration, running every task that falls due in
     * that span.
     */
    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)
}
