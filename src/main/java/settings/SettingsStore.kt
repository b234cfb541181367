/*
 * Holds the user's name, phone and patron settings as observable values, each seeded from
 * UserProfilePrefs when the store is built and exposed only through read-only views. Every setter
 * writes the preference first and then pushes a value into the matching holder, so observers see
 * what was stored. Name and phone values use InitializedLiveData, the patron number uses plain
 * LiveData, and the remaining patron data uses StateFlow. Callers obtain the instance through the
 * Factory companion, which hands the private constructor to SingletonHolder.
 */
package settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import livedata.InitializedLiveData
import livedata.MutableInitializedLiveData
import patron.PatronStatus
import app.profile.UserProfilePrefs
import util.SingletonHolder

class SettingsStore private constructor(context: Context) {

    /**
     * Must stay above the holder properties: Kotlin runs property initializers in declaration
     * order, and every holder below reads prefs when it is created.
     */
    private val prefs: UserProfilePrefs = UserProfilePrefs.getInstance(context)

    companion object Factory :
        SingletonHolder<SettingsStore, Context>(::SettingsStore)

    /**
     * A missing first name becomes an empty string, which keeps the holder non-null; setFullName
     * also accepts only non-null names.
     */
    private val firstName: MutableInitializedLiveData<String> = MutableInitializedLiveData(prefs.userFirstName ?: "")
    val firstNameFlow: InitializedLiveData<String> = firstName

    private val lastName: MutableInitializedLiveData<String> = MutableInitializedLiveData(prefs.userLastName ?: "")
    val lastNameFlow: InitializedLiveData<String> = lastName

    /**
     * Unlike the names, an unset phone number stays null rather than an empty string.
     */
    private val phoneNumber: MutableInitializedLiveData<String?> = MutableInitializedLiveData(prefs.phoneNumber)
    val phoneNumberFlow: InitializedLiveData<String?> = phoneNumber

    private val countryCode: MutableInitializedLiveData<String?> = MutableInitializedLiveData(prefs.phoneNumberCountryCode)
    val countryCodeFlow: InitializedLiveData<String?> = countryCode

    private val formattedPhoneNumber: MutableInitializedLiveData<String?> = MutableInitializedLiveData(prefs.formattedPhoneNumber)
    val formattedPhoneNumberFlow: InitializedLiveData<String?> = formattedPhoneNumber

    /**
     * LiveData.setValue must run on the main thread, so setPatronNumber has that precondition too.
     */
    private val patronNumberMutable: MutableLiveData<String?> = MutableLiveData(prefs.goennerNumber)
    val patronNumber: LiveData<String?> = patronNumberMutable

    /**
     * A StateFlow emits nothing when the new value equals the current one, so repeating a setter
     * with the same value does not notify collectors.
     */
    private val patronStatus: MutableStateFlow<PatronStatus> = MutableStateFlow(prefs.patronStatus)
    val patronStatusFlow: StateFlow<PatronStatus> = patronStatus.asStateFlow()

    private val endOfPatronage: MutableStateFlow<Long?> = MutableStateFlow(prefs.endOfPatronage)
    val endOfPatronageFlow: StateFlow<Long?> = endOfPatronage.asStateFlow()

    private val links: MutableStateFlow<Map<String, String>?> = MutableStateFlow(prefs.refreshLinksMap)
    val linksFlow: StateFlow<Map<String, String>?> = links.asStateFlow()

    private val linkTexts: MutableStateFlow<Map<String, String>?> = MutableStateFlow(prefs.refreshLinksTextsMap)
    val linkTextsFlow: StateFlow<Map<String, String>?> = linkTexts.asStateFlow()

    private val postalCode: MutableStateFlow<String?> = MutableStateFlow(prefs.patronPlz)
    val postalCodeFlow: StateFlow<String?> = postalCode.asStateFlow()

    /**
     * Prefs are written before the flow, so a collector that reads prefs on emission already finds
     * the new value.
     */
    fun setEndOfPatronage(endOfPatronage: Long?) {
        prefs.endOfPatronage = endOfPatronage
        this.endOfPatronage.value = endOfPatronage
    }

    /**
     * Publishes what prefs holds after the write rather than the argument, so observers get
     * exactly what setGoennerNumber stored.
     */
    fun setPatronNumber(patronNumber: String?) {
        prefs.setGoennerNumber(patronNumber)
        patronNumberMutable.value = prefs.goennerNumber
    }

    fun setPostalCode(plz: String?) {
        prefs.patronPlz = plz
        postalCode.value = plz
    }

    fun setPatronStatus(patronStatus: PatronStatus) {
        prefs.setPatronStatus(patronStatus)
        this.patronStatus.value = patronStatus
    }

    /**
     * Omitting verified stores false, so any call without it marks the number unverified; that
     * flag has no observable holder here.
     */
    fun updatePhone(countryCode: String, phoneNumber: String, verified: Boolean = false) {
        prefs.phoneNumberCountryCode = countryCode
        this.countryCode.value = countryCode
        prefs.phoneNumber = phoneNumber
        this.phoneNumber.value = phoneNumber
        prefs.isPhoneNumberVerified = verified
        // The formatted number depends on all three values stored above
        formattedPhoneNumber.value = prefs.formattedPhoneNumber
    }

    fun setLinkTexts(linkTexts: Map<String, String>?) {
        prefs.setRefreshLinksTexts(linkTexts)
        this.linkTexts.value = linkTexts
    }

    fun setLinks(links: Map<String, String>?) {
        prefs.setRefreshLinks(links)
        this.links.value = links
    }

    fun setFullName(firstName: String, lastName: String) {
        prefs.userFirstName = firstName
        this.firstName.value = firstName
        prefs.userLastName = lastName
        this.lastName.value = lastName
    }
}
