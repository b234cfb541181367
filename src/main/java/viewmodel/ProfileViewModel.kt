package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import ch.rega.patron.net.LoginPatronValidResponse
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import livedata.NonNullMutableLiveData
import patron.PatronStatus
import settings.SettingsStore

/**
 * The profile as ProfileFragment shows it, and the name being edited in ProfileUserNameFragment.
 */
class ProfileViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The store is a per-application singleton, so every screen's ProfileViewModel reads and
     * writes the same settings.
     */
    private val store = SettingsStore.getInstance(app)

    val firstName: LiveData<String> = store.firstNameFlow
    val lastName: LiveData<String> = store.lastNameFlow
    val phoneNumber: LiveData<String?> = store.formattedPhoneNumberFlow

    /** The stored patron number: set while logged in as patron, null after logout. */
    val patronNumber: LiveData<String?> = store.patronNumber

    /** The stored patronage, in the form the login answered it. */
    val patronResponse: StateFlow<LoginPatronValidResponse?> =
        combine(store.patronStatusFlow, store.endOfPatronageFlow, store.linksFlow, store.linkTextsFlow) { status, end, links, texts ->
            LoginPatronValidResponse(status.key, end, links, texts)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The name being edited, starting from the stored one. */
    val firstname = NonNullMutableLiveData(store.firstNameFlow.value)
    /**
     * Like firstname, this is seeded once from the stored value. Later changes in the store don't
     * reach the edited copy.
     */
    val lastname = NonNullMutableLiveData(store.lastNameFlow.value)

    /** Both names must be filled in to save. */
    val saveEnabled: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Either field changing recomputes from both current values, so the result doesn't depend
        // on which one was edited last.
        val update = { _: String -> value = firstname.value.isNotEmpty() && lastname.value.isNotEmpty() }
        addSource(firstname, update)
        addSource(lastname, update)
    }

    fun save() = store.setFullName(firstname.value, lastname.value)

    /**
     * Clears everything patronResponse combines, plus the patron number and postal code. The names
     * and phone number are kept.
     */
    fun logout() = with(store) {
        setPatronNumber(null)
        setPostalCode(null)
        setPatronStatus(PatronStatus.None)
        setEndOfPatronage(null)
        setLinks(null)
        setLinkTexts(null)
    }
}
