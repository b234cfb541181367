// Stand-in for the openmobilemaps GPS layer (io.openmobilemaps:gps, native OpenGL): it keeps the
// device's last position from the location provider while its lifecycle is started, and its
// mode (it has no panning, so the mode changes only when set); it draws nothing.
package io.openmobilemaps.gps

import android.content.Context
import android.location.Location
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.geofence.LocationProvider
import io.openmobilemaps.gps.shared.gps.GpsMode
import io.openmobilemaps.gps.shared.gps.GpsStyleInfo
import io.openmobilemaps.mapscore.shared.map.layers.LayerInterface
import location.updates.LocationUpdateListener

class GpsLayer(context: Context, val style: GpsStyleInfo, private val provider: LocationProvider) {
    private val layer = LayerInterface("gps")
    private var modeChangeListener: ((GpsMode) -> Unit)? = null
    var mode = GpsMode.DISABLED
        private set
    var followEnabled = false
        private set
    var position: Location? = null
        private set

    private val listener = object : LocationUpdateListener {
        override fun onLocationChanged(newLocation: Location) {
            position = newLocation
        }
    }

    fun attachLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = provider.addLocationListener(listener)
            override fun onStop(owner: LifecycleOwner) = provider.removeLocationListener(listener)
        })
    }

    fun getLayer() = layer

    fun setMode(mode: GpsMode) {
        this.mode = mode
    }

    fun setFollowEnabled(enabled: Boolean) {
        followEnabled = enabled
    }

    fun setModeChangeListener(listener: (GpsMode) -> Unit) {
        modeChangeListener = listener
    }
}
