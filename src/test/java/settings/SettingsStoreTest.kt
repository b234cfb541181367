package settings

import android.app.Application
import android.content.Context
import app.profile.UserProfilePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import patron.PatronStatus
import util.resetSingletons

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /** Drops the singletons as a new process would, keeping the stored preferences. */
    private fun restart() = resetSingletons(UserProfilePrefs, SettingsStore)

    /**
     * Each test begins with new holders, so nothing cached by an earlier test is reused.
     */
    @Before
    fun setUp() = restart()

    @Test
    fun valuesWrittenByTheStoreAreReadBackByTheProfileAfterRestart() {
        with(SettingsStore.getInstance(app)) {
            // The separators are expected to be dropped: "12-345 67" reads back as "1234567".
            setPatronNumber("12-345 67")
            setPatronStatus(PatronStatus.ActionRequired)
            // Country "CH" with national number "791234567" must read back as "+41791234567" and,
            // grouped, as "+41 79 123 45 67".
            updatePhone("CH", "791234567", verified = true)
            setLinks(mapOf("renew" to "https://renew.example/a", "pay" to "https://pay.example/b"))
            setLinkTexts(mapOf("renew" to "Renew"))
            setFullName("Anna", "Muster")
            setPostalCode("8000")
            // Epoch milliseconds, expected back unchanged.
            setEndOfPatronage(1_700_000_000_000L)
        }
        // Dropping both holders between write and read makes the profile read from storage, not
        // from the store's memory.
        restart()
        val prefs = UserProfilePrefs.getInstance(app)
        assertEquals("1234567", prefs.goennerNumber)
        assertEquals(PatronStatus.ActionRequired, prefs.patronStatus)
        assertTrue(prefs.isPhoneNumberVerified)
        assertEquals("+41 79 123 45 67", prefs.formattedPhoneNumber)
        assertEquals("+41791234567", prefs.internationalPhoneNumber)
        assertEquals(mapOf("renew" to "https://renew.example/a", "pay" to "https://pay.example/b"), prefs.refreshLinksMap)
        assertEquals(mapOf("renew" to "Renew"), prefs.refreshLinksTextsMap)
        assertEquals("Anna" to "Muster", prefs.userFirstName to prefs.userLastName)
        assertEquals("8000", prefs.patronPlz)
        assertEquals(1_700_000_000_000L, prefs.endOfPatronage)
    }

    @Test
    fun emptyLinkMapsAndLinkTextsWithCommasAreReadBackAfterRestart() {
        SettingsStore.getInstance(app).apply {
            // Empty maps must read back as empty maps after the restart.
            setLinks(emptyMap())
            setLinkTexts(emptyMap())
        }
        restart()
        assertEquals(emptyMap<String, String>(), SettingsStore.getInstance(app).linksFlow.value)
        assertEquals(emptyMap<String, String>(), SettingsStore.getInstance(app).linkTextsFlow.value)

        // A text that contains a comma must come back whole, not split at the comma.
        SettingsStore.getInstance(app).setLinkTexts(mapOf("renew" to "Renew now, online"))
        restart()
        assertEquals(mapOf("renew" to "Renew now, online"), UserProfilePrefs.getInstance(app).refreshLinksTextsMap)
    }

    @Test
    fun valuesWrittenByTheProfileAreSeenByANewStore() {
        with(UserProfilePrefs.getInstance(app)) {
            // Values written through the profile must reach a new store; "DE" with "15112345678"
            // is formatted as "+49 15112345678".
            phoneNumberCountryCode = "DE"
            phoneNumber = "15112345678"
            setGoennerNumber("98 765")
            setPatronStatus(PatronStatus.Active)
            // Setting the number to null after a value clears it, so the new store reports null
            // rather than "98 765".
            setGoennerNumber(null)
        }
        restart()
        val store = SettingsStore.getInstance(app)
        assertEquals("15112345678", store.phoneNumberFlow.value)
        assertEquals("DE", store.countryCodeFlow.value)
        assertEquals("+49 15112345678", store.formattedPhoneNumberFlow.value)
        assertEquals(PatronStatus.Active, store.patronStatusFlow.value)
        assertNull(store.patronNumber.value)
        // A first name that was never written reads back as an empty string, not null.
        assertEquals("", store.firstNameFlow.value)
    }
}
