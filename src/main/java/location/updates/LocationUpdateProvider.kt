/*
 * Lets listeners register for location updates, and unregister again later.
 */
package location.updates

interface LocationUpdateProvider {
    fun addListener(locationUpdateListener: LocationUpdateListener)
    fun removeListener(locationUpdateListener: LocationUpdateListener)
}
