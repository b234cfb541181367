/*
 * Wraps the system LocationManager so that app listeners receive GPS fixes on the main thread.
 * Each LocationUpdateListener is mapped to the platform LocationListener that was registered for
 * it, so it can be unregistered later. addCallback adapts a LocationCallback into a
 * LocationUpdateListener and goes through addLocationListener. removeCallback undoes both
 * mappings.
 */
package app.geofence

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import location.updates.LocationUpdateListener
import logging.AppLog
import util.SingletonHolder

interface LastKnownLocationCallback {
  fun onError(e: Exception)
  fun onLastKnownLocation(lastKnownLocation: Location)
}

interface LocationCallback {
  fun onLocation(location: Location?)
  fun onError(e: Exception)
}

/**
 * The device's GPS positions from the LocationManager, shared by all listeners of the app.
 */
@SuppressLint("MissingPermission")
class LocationProvider private constructor(context: Context) {
  companion object : SingletonHolder<LocationProvider, Context>(::LocationProvider)

  private val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  private val listeners = mutableMapOf<LocationUpdateListener, LocationListener>()

  fun requestLastKnownLocation(callback: LastKnownLocationCallback) {
    try {
      // Only the GPS provider's cached fix is read. When there is none, neither callback method is
      // called; onError fires only on a SecurityException.
      locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { callback.onLastKnownLocation(it) }
    } catch (e: SecurityException) {
      callback.onError(e)
    }
  }

  fun addLocationListener(listener: LocationUpdateListener) {
    val locationListener = LocationListener { listener.onLocationChanged(it) }
    try {
      // Asks for updates at most every 1000 ms with no minimum distance, delivered on the main
      // looper. The listener is stored only after registration succeeded, so a missing permission
      // leaves nothing behind to remove.
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper())
      listeners[listener] = locationListener
    } catch (e: SecurityException) {
      AppLog.error("LocationProvider", "No location permission: $e")
    }
  }

  private val callbacks = mutableMapOf<LocationCallback, LocationUpdateListener>()

  fun addCallback(callback: LocationCallback) {
    // getOrPut reuses the adapter already made for a callback. removeCallback therefore finds the
    // same LocationUpdateListener that was registered.
    addLocationListener(callbacks.getOrPut(callback) {
      object : LocationUpdateListener {
        override fun onLocationChanged(newLocation: Location) = callback.onLocation(newLocation)
      }
    })
  }

  fun removeCallback(callback: LocationCallback) {
    callbacks.remove(callback)?.let { removeLocationListener(it) }
  }

  fun removeLocationListener(listener: LocationUpdateListener) {
    listeners.remove(listener)?.let { locationManager.removeUpdates(it) }
  }
}
