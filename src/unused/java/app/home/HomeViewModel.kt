package app.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.profile.UserProfilePrefs
import ch.rega.livelocation.SharedLiveLocationLiveData
import app.location.LocationUpdateInterval

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences = UserProfilePrefs.holder.get(getApplication())
    /**
     * The loader runs in viewModelScope, so its work is cancelled when this view model is cleared.
     */
    private val liveLocationManager = SharedLiveLocationLiveData(getApplication(), LocationUpdateInterval.SLOW, viewModelScope)
    /**
     * Held only in memory. It survives configuration changes along with the view model, but it is
     * reset when a new instance is created.
     */
    private var locationRequested = false
    val isLocationEnabled: Boolean
        get() {
            return preferences.isHomescreenAlarmierenVisible
        }
    val isSharingEnabled: Boolean
        get() {
            return preferences.isHomescreenNumbersVisible
        }
    val isNotificationsEnabled: Boolean
        get() {
            return preferences.isHomescreenPatronLoginVisible
        }

    fun refreshLocation() {
        liveLocationManager.restartLoading()
    }

    fun setLocationEnabled(enabled: Boolean) {
        preferences.setHomescreenAlarmierenVisible(enabled)
    }

    fun setSharingEnabled(enabled: Boolean) {
        preferences.setHomescreenNumbersVisible(enabled)
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        preferences.setHomescreenPatronLoginVisible(enabled)
    }

    fun setLocationRequested(requested: Boolean) {
        locationRequested = requested
    }

    fun isLocationRequested(): Boolean {
        return locationRequested
    }

    fun getLiveLocationManager(): SharedLiveLocationLiveData {
        return liveLocationManager
    }
}
