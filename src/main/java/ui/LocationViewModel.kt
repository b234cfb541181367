package ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.profile.UserProfilePrefs
import livedata.NonNullLiveData

/**
 * State of the map screen. The season choice is kept in the user profile, so it outlives the
 * screen and the process.
 */
class LocationViewModel(application: Application) : AndroidViewModel(application) {
    private val userProfilePrefs = UserProfilePrefs.getInstance(application)

    val summerMapEnabled = NonNullLiveData(userProfilePrefs.summerMapEnabled)

    fun setSummerMapEnabled(enabled: Boolean) {
        userProfilePrefs.summerMapEnabled = enabled
        summerMapEnabled.value = enabled
    }
}
