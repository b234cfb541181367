package home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.geofence.LocationLiveData
import app.geofence.RegionRepository

/**
 * The main screen's call state: whether the device's position lies where Rega flies (the alarm
 * area), and the shared session picked from a link.
 */
class CallConfirmationViewModel(application: Application) : AndroidViewModel(application) {
    // Until the first fix the caller counts as inside, as the emergency call does: it dials Rega.
    private val callActive = MediatorLiveData(true).apply {
        // Each new fix recomputes the flag. LocationLiveData is observed only while callActive
        // itself has observers.
        addSource(LocationLiveData(application)) { value = RegionRepository.getInstance(application).isLocationInAlarmArea(it) }
    }
    private val selectedSessionId = MutableLiveData<String?>()

    fun isCallActive(): LiveData<Boolean> = callActive

    /**
     * Returned mutable so the view can set the session picked from a link.
     */
    fun selectedSessionId(): MutableLiveData<String?> = selectedSessionId
}
