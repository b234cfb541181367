/*
 * Gives the UI the store's names, formatted phone number and patron status, plus a short suffix
 * built from the messaging token.
 */
package settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val store = SettingsStore.getInstance(application)

    val firstName = store.firstNameFlow
    val lastName = store.lastNameFlow

    val phoneNumber = store.formattedPhoneNumberFlow

    val patronStatus = store.patronStatusFlow

    /**
     * Cold flow: each collector awaits the token again. It emits the last six characters, or the
     * whole token if it is shorter, and a failed token task throws into the collector.
     */
    val versionSuffix: Flow<String?> = flow {
        val token = FirebaseMessaging.getInstance().token.await()
        val suffix = token?.let { it.takeLast(6) }
        emit(suffix) // "?.let" returns null if token is null
    }
}
