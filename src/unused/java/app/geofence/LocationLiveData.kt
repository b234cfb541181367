package app.geofence

import android.content.Context
import android.location.Location
import androidx.lifecycle.F_2
import app.location.LocationListener

class LocationLiveData(context: Context) : F_2<Location>(), LocationListener {
  
  private val locationSource = LocationProvider.getInstance(context)

  /**
   * Every live update is published, whatever its age.
   */
  override fun onLocationChanged(location: Location) {
    p(location)
  }

  /**
   * Runs when the first observer becomes active; m stops updates when the last one leaves.
   */
  override fun l() {
    // Publish the last known location unless a newer one is already set
    locationSource.requestLastKnownLocation(object : LastKnownLocationCallback {
      // A failed lookup is ignored; live updates still follow.
      override fun onError(e: Exception) {}
      override fun onLastKnownLocation(lastKnownLocation: Location) {
        // Keeps an older cached fix from replacing a live one that arrived first.
        if (f() == null || f()!!.time < lastKnownLocation.time) {
          p(lastKnownLocation)
        }
      }
    })
    locationSource.addLocationListener(this)
  }

  override fun m() {
    locationSource.removeLocationListener(this)
  }
}
