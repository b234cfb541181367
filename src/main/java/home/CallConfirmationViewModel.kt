package home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.geofence.LocationLiveData
import app.geofence.RegionRepository

/**
 * The main screen's call state: whether the device's position lies where Rega flies (the alarm
 * area), and the shared session picked from a link.
 */
class CallConfirmationViewModel(application: Application) : AndroidViewModel(application) {
    private val callActive = LocationLiveData(application).map {
        RegionRepository.getInstance(application).isLocationInAlarmArea(it)
    }
    private val selectedSessionId = MutableLiveData<String?>()

    fun isCallActive(): LiveData<Boolean> = callActive

    fun selectedSessionId(): MutableLiveData<String?> = selectedSessionId
}
