/*
 * Persists the user's profile, phone number, patron data, homescreen toggles and a device id in
 * the private "userprofile" SharedPreferences file, with one delegated property and default per
 * key. Setters normalise input before storing it: patron numbers become digits only, PatronStatus
 * is stored as its key, and link maps are flattened to one string that the matching getters parse
 * back into ordered maps. The phone getters join the stored number with the dial code that
 * countryDialCode finds for phoneNumberCountryCode. Instances come from the SingletonHolder
 * companion, since the constructor is private.
 */
package app.profile

import android.content.Context

import androidx.core.content.edit

import countries.CountryRepository

import patron.PatronStatus

import app.util.delegate

import util.SingletonHolder

import java.util.UUID

class UserProfilePrefs private constructor(context: Context) {

    /**
     * Kept so that countryDialCode passes the application context, not the caller's context, to
     * CountryRepository.
     */
    private val appContext = context.applicationContext

    private val prefs = context.getSharedPreferences("userprofile", Context.MODE_PRIVATE)

    var phoneNumberCountryCode by prefs.delegate("phone_number_cc", "CH")
    var phoneNumber by prefs.delegate("phone_number", "")
    var isPhoneNumberVerified by prefs.delegate("phone_number_verified", false)
    var userFirstName by prefs.delegate("user_first_name", null as String?)
    var userLastName by prefs.delegate("user_last_name", null as String?)
    var patronStatusInternal: String? by prefs.delegate("patron_status", PatronStatus.Default.key)
    var patronPlz by prefs.delegate("patron_plz", null as String?)
    var endOfPatronage: Long? by prefs.delegate("end_of_patronage", -1L)
    var refreshLinksInternal by prefs.delegate("refresh_links", null as String?)
    var alreadyloggedOutUser by prefs.delegate("looged_out_user", false)
    var refreshLinksInternalTexts by prefs.delegate("refresh_links_texts", null as String?)
    var goennerNumberInternal by prefs.delegate("goenner_number", null as String?)
    var onboardingCompleted by prefs.delegate("onboarding_completed", false)
    var homescreenAlarmierenVisible by prefs.delegate("homescreen_alarmieren_visible", true)
    var homescreenPatronLoginVisible by prefs.delegate("homescreen_login_visible", true)
    var homescreenRegaNumbersVisible by prefs.delegate("homescreen_rega_numbers_visible", true)
    var summerMapEnabled by prefs.delegate("summer_map_enabled", true)

    /**
     * Returns the stored id when it is non-blank; otherwise it generates a random UUID, saves it
     * under "device_id" and returns it, so later calls get the same id.
     */
    fun getOrCreateDeviceId(): String {
        val saved = prefs.getString("device_id", null)
        if (!saved.isNullOrBlank()) return saved

        val generated = UUID.randomUUID().toString()
        prefs.edit { putString("device_id", generated) }
        return generated
    }

    /**
     * Keeps only digit characters, so "12-34 5" is stored as "12345"; null stays null, and input
     * with no digits is stored as an empty string.
     */
    fun setGoennerNumber(value: String?) {
        this.goennerNumberInternal = value?.filter { it.isDigit() }
    }

    fun setPatronStatus(value: PatronStatus) {
        patronStatusInternal = value.key
    }

    // Stored as "key,value" pairs joined by ';'
    fun setRefreshLinks(value: Map<String, String>?) {
        // Keys containing ',' and keys or values containing ';' are not escaped, so refreshLinksMap
        // cannot split such entries back apart. A null or empty map clears the stored string.
        refreshLinksInternal = value?.takeIf { it.isNotEmpty() }?.map { it.key + "," + it.value }?.joinToString(";")
    }

    fun setRefreshLinksTexts(value: Map<String, String>?) {
        refreshLinksInternalTexts = value?.takeIf { it.isNotEmpty() }?.map { it.key + "," + it.value }?.joinToString(";")
    }

    /**
     * Filters again on read, so a value written straight to goennerNumberInternal still comes back
     * as digits only.
     */
    val goennerNumber: String? get() = goennerNumberInternal?.filter { it.isDigit() }

    val patronStatus: PatronStatus get() = PatronStatus.fromKey(patronStatusInternal)

    /**
     * A blank number returns just "+" and skips the dial code lookup, which could otherwise throw.
     */
    val internationalPhoneNumber: String get() = if (phoneNumber.isBlank()) {
        "+"
    } else {
        "+" + countryDialCode + phoneNumber
    }

    val formattedPhoneNumber: String get() = if (phoneNumber.isBlank()) {
        ""
    } else {
        // For "CH", "791234567" becomes "79 123 45 67"; digits beyond the first nine follow the
        // last group without a space, and numbers shorter than nine digits are left unchanged.
        val countryCode = countryDialCode
        val phoneNumber = this.phoneNumber

        // Swiss numbers are grouped as "xx xxx xx xx"
        "+" + countryCode + " " + if (phoneNumberCountryCode == "CH") {
            "(\\d\\d)(\\d\\d\\d)(\\d\\d)(\\d\\d)".toRegex().replace(phoneNumber, "$1 $2 $3 $4")
        } else {
            phoneNumber
        }
    }

    /**
     * Looks up the code on every call and throws IllegalStateException when the country is missing
     * or has no dial code.
     */
    val countryDialCode: String get() {
        val dataService = CountryRepository.getInstance(appContext)
        val countryMap = dataService.countries
        return countryMap[phoneNumberCountryCode]?.phoneCountryCode
            ?: throw IllegalStateException("unknown country code '$phoneNumberCountryCode'")
    }

    val refreshLinksMap: Map<String, String> get() {
        val refreshLinksMap = LinkedHashMap<String, String>()
        val internalString = refreshLinksInternal ?: return emptyMap()
        // Each ';' chunk must hold a comma, and its value is all after the first one; a chunk
        // without one throws IndexOutOfBoundsException on mapEntry[1]. A repeated key keeps its
        // last value, and insertion order is preserved.
        internalString.split(";").map { it.split(",", limit = 2) }.forEach { mapEntry ->
            refreshLinksMap[mapEntry[0]] = mapEntry[1]
        }
        return refreshLinksMap
    }

    /**
     * Parses with the same rules as refreshLinksMap and returns an empty map when nothing is
     * stored.
     */
    val refreshLinksTextsMap: Map<String, String> get() {
        val refreshLinksInternalTextsMap = LinkedHashMap<String, String>()
        val internalTextString = refreshLinksInternalTexts ?: return emptyMap()
        internalTextString.split(";").map { it.split(",", limit = 2) }.forEach { mapEntry ->
            refreshLinksInternalTextsMap[mapEntry[0]] = mapEntry[1]
        }
        return refreshLinksInternalTextsMap
    }

    companion object : SingletonHolder<UserProfilePrefs, Context>(::UserProfilePrefs)
}
