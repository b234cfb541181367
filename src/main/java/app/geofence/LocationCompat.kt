/*
 * Reads a Location's vertical accuracy on every API level, giving -1 and false below Android O.
 */
package app.geofence

import android.location.Location
import android.os.Build

val Location.verticalAccuracyCompat: Float
  get() =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) verticalAccuracyMeters
    else -1.0f

val Location.hasVerticalAccuracyCompat: Boolean
  get() =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) hasVerticalAccuracy()
    else false
