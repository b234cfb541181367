package location.updates

import android.location.Location

/**
 * A listener that receives location updates.
 */
interface LocationUpdateListener {
    /**
     * Callback to deliver location updates.
     *
     * @param newLocation New location in [Location] format (Android system API)
     */
    fun onLocationChanged(newLocation: Location)
}
