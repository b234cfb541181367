package ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.profile.UserProfilePrefs
import ch.rega.livelocation.ShareSessionStore
import ch.rega.livelocation.SharedLiveLocationLiveData
import livedata.NonNullLiveData
import model.UpdateInterval

/**
 * State of the map screen. The season choice is kept in the user profile, so it outlives the
 * screen and the process.
 */
class LocationViewModel(application: Application) : AndroidViewModel(application) {
    private val userProfilePrefs = UserProfilePrefs.getInstance(application)

    /**
     * Starts from the value stored in the profile.
     */
    val summerMapEnabled = NonNullLiveData(userProfilePrefs.summerMapEnabled)

    /** The shared live locations, the own one included, polled while the map shows them. */
    val locations = SharedLiveLocationLiveData(application, UpdateInterval.SLOW, viewModelScope, includeOwn = true)

    /**
     * Starts false: the map does not follow the GPS until that is switched on.
     */
    val gpsFollowing = NonNullLiveData(false)

    /** Whether the user shares their own live location. */
    val liveLocationSelected = ShareSessionStore.getInstance(application).getActiveSessionIdLiveData().map { it != null }

    /**
     * Written to the profile first and published after, so observers see a value that is already
     * stored.
     */
    fun setSummerMapEnabled(enabled: Boolean) {
        userProfilePrefs.summerMapEnabled = enabled
        summerMapEnabled.value = enabled
    }

    /**
     * Restarts the polling of the shared locations.
     */
    fun refresh() {
        locations.restartLoading()
    }
}
