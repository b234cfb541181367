/*
 * Tests the patron login screen against records that enrol puts on the patron service. It covers
 * three things: a successful login and logout, the input rules that enable "Log in", and refusals
 * followed by an ended patronage. Each test first resets UserProfilePrefs and SettingsStore. After
 * a login, the tests read its effects from those stores and from a new ProfileViewModel. enter
 * replaces the text of the screen's two text fields, so one screen can be filled again and again.
 */
package ch.rega.patron

import android.app.Activity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.profile.UserProfilePrefs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import patron.PatronStatus
import settings.SettingsStore
import util.awaitUntil
import util.resetSingletons
import viewmodel.ProfileViewModel

@RunWith(RobolectricTestRunner::class)
class PatronLoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetSingletons(UserProfilePrefs, SettingsStore)

    @Test
    fun aKnownPatronLogsInAndLogoutClearsThePatronage() {
        // No end date is sent for this patron.
        enrol("1234567", "8000", endOfPatronage = null)
        val activity = start()
        // The number is typed with a space, yet it is stored below as the seven digits "1234567".
        enter("123 4567", "8000")
        compose.onNodeWithText("Log in").performClick()

        // A successful login finishes the activity with RESULT_OK.
        awaitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The profile screen's view model reads what the login stored.
        val profile = ProfileViewModel(app)
        // A fresh ProfileViewModel sees the status, number and postal code that the login stored.
        awaitUntil { profile.patronResponse.value?.status == "active" }
        assertEquals("1234567", profile.patronNumber.value)
        assertEquals("8000", UserProfilePrefs.getInstance(app).patronPlz)

        // logout sets the status to "none" and clears both the number and the postal code.
        profile.logout()
        awaitUntil { profile.patronResponse.value?.status == "none" }
        assertNull(profile.patronNumber.value)
        assertNull(UserProfilePrefs.getInstance(app).patronPlz)
    }

    @Test
    fun loginNeedsAPatronNumberOfSevenToNineDigitsAndAPostalCodeOfAtLeastFour() {
        start()
        val login = compose.onNodeWithText("Log in")
        // Six digits are too few, ten are too many and a three-digit code is too short. Dashes and
        // spaces are ignored, so "12-345-678" counts as 8 digits and "80 00" as 4.
        enter("123456", "8000").also { login.assertIsNotEnabled() }
        enter("1234567890", "8000").also { login.assertIsNotEnabled() }
        enter("1234567", "800").also { login.assertIsNotEnabled() }
        enter("12-345-678", "8000").also { login.assertIsEnabled() }
        enter("123456789", "80 00").also { login.assertIsEnabled() }
    }

    @Test
    fun anUnknownNumberOrWrongPostalCodeIsRefusedAndAnEndedPatronageNeedsRenewal() {
        // The patronage ended one day (86,400,000 ms) ago.
        enrol("987654321", "3000", endOfPatronage = System.currentTimeMillis() - 86_400_000)
        val activity = start()
        // First the number is one off, then the postal code; each attempt shows the refusal text
        // and stores no patron number.
        for ((number, postalCode) in listOf("987654320" to "3000", "987654321" to "3001")) {
            enter(number, postalCode)
            compose.onNodeWithText("Log in").performClick()
            awaitUntil { compose.onAllNodesWithText("Patron number or postal code not recognised").fetchSemanticsNodes().isNotEmpty() }
            assertNull(SettingsStore.getInstance(app).patronNumber.value)
        }

        // The right pair still logs in and finishes the activity, but the ended patronage leaves
        // the status at ActionRequired.
        enter("987654321", "3000")
        compose.onNodeWithText("Log in").performClick()
        awaitUntil { activity.isFinishing }
        val store = SettingsStore.getInstance(app)
        assertEquals(PatronStatus.ActionRequired, store.patronStatusFlow.value)
        // There is an English renewal link whose URL ends with the patron number.
        assertEquals("Renew your patronage", store.linkTextsFlow.value!!["en"])
        assertTrue(store.linksFlow.value!!["en"]!!.endsWith("nr=987654321"))
    }

    /**
     * createAccount false opens the screen in login mode.
     */
    private fun start() = Robolectric.buildActivity(PatronLoginActivity::class.java, PatronLoginActivity.createIntent(app, createAccount = false)).setup().get()

    /**
     * Fills the first text field with the number and the second with the postal code, in that
     * order.
     */
    private fun enter(number: String, postalCode: String) {
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement(number)
        fields[1].performTextReplacement(postalCode)
    }

    private fun restart() = resetSingletons(UserProfilePrefs, SettingsStore)

    /** Enters a patron at the stub server, as the membership records would. */
    private fun enrol(number: String, postalCode: String, endOfPatronage: Long?) {
        // The end date goes in as epoch milliseconds, or as JSON null when there is none.
        val body = """{"postalCode":"$postalCode","endOfPatronage":${endOfPatronage ?: "null"}}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url("https://patron-ws.backend.example/v1/patron/$number").put(body).build()
        // The test fails unless the PUT succeeds.
        OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }
}
