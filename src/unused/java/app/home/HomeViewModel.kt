/*
 * Holds home screen state. It keeps three visibility flags stored in user profile preferences, a
 * live location source on a slow update interval, and an in-memory flag recording whether location
 * was requested.
 */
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
     * It is given viewModelScope, which is cancelled when this view model is cleared.
     */
    private val liveLocationManager = SharedLiveLocationLiveData(getApplication(), LocationUpdateInterval.SLOW, viewModelScope)
    /**
     * Kept only in memory, so it starts as false again whenever a new view model instance is made.
     */
    private var locationRequested = false
    /**
     * Each of these getters reads preferences on every access instead of caching a value.
     */
    val isAlarmVisible: Boolean
        get() {
            return preferences.isHomescreenAlarmierenVisible
        }
    val isNumbersVisible: Boolean
        get() {
            return preferences.isHomescreenNumbersVisible
        }
    val isPatronLoginVisible: Boolean
        get() {
            return preferences.isHomescreenPatronLoginVisible
        }

    fun refreshLocation() {
        liveLocationManager.restartLoading()
    }

    fun setAlarmVisible(visible: Boolean) {
        preferences.setHomescreenAlarmierenVisible(visible)
    }

    fun setNumbersVisible(visible: Boolean) {
        preferences.setHomescreenNumbersVisible(visible)
    }

    fun setPatronLoginVisible(visible: Boolean) {
        preferences.setHomescreenPatronLoginVisible(visible)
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
