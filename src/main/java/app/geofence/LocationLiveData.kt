package app.geofence

import android.content.Context
import android.location.Location
import androidx.lifecycle.MutableLiveData
import location.updates.LocationUpdateListener

class LocationLiveData(context: Context) : MutableLiveData<Location>(), LocationUpdateListener {
  
  private val locationSource = LocationProvider.getInstance(context)

  /**
   * Every live update is published, whatever its age.
   */
  override fun onLocationChanged(location: Location) {
    value = location
  }

  /**
   * Runs when the first observer becomes active; onInactive stops updates when the last one leaves.
   */
  override fun onActive() {
    // Publish the last known location unless a newer one is already set
    locationSource.requestLastKnownLocation(object : LastKnownLocationCallback {
      // A failed lookup is ignored; live updates still follow.
      override fun onError(e: Exception) {}
      override fun onLastKnownLocation(lastKnownLocation: Location) {
        // Keeps an older cached fix from replacing a live one that arrived first.
        if (value == null || value!!.time < lastKnownLocation.time) {
          value = lastKnownLocation
        }
      }
    })
    locationSource.addLocationListener(this)
  }

  override fun onInactive() {
    locationSource.removeLocationListener(this)
  }
}
