/*
 * Renders a non-interactive map card that follows the device location and shows a banner naming
 * the place. bindItem ties the map and a single GpsLayer to the holder lifecycle. When a location
 * is available, it stores a MapLocationListener in locationUpdateListener and adds a
 * MapLifecycleObserver that registers that listener on resume and unregisters it on pause. Each
 * fix recenters the camera and fills the banner with Swiss grid coordinates or a reverse-geocoded
 * place name.
 */
package app.home

import android.location.Address
import android.location.Geocoder
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import app.R
import app.binding.MapScreenBinding
import app.geofence.LastLocationCallback
import app.geofence.LocationClient
import app.geofence.RegionRepository
import app.gps.GpsLayer
import app.graphics.DrawableTextureHolder
import ch.rega.map.RegaMapView
import io.openmobilemaps.gps.shared.gps.GpsMode
import io.openmobilemaps.gps.shared.gps.GpsStyleInfo
import io.openmobilemaps.mapscore.shared.graphics.common.Color
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import location.updates.LocationUpdateListener
import java.util.Locale

class MapViewHolder(private val binding: MapScreenBinding, parentLifecycle: Lifecycle) : LifecycleViewHolder(binding.root, parentLifecycle) {

    /**
     * MapLifecycleObserver reads this field at each pause and resume, so it acts on the listener
     * assigned most recently.
     */
    lateinit var locationUpdateListener: LocationUpdateListener

    // Kept so that a rebind reuses the GPS layer and replaces the observer instead of adding more.
    private var gpsLayer: GpsLayer? = null
    private var mapLifecycleObserver: MapLifecycleObserver? = null
    // The pending reverse geocoding. Each update cancels it, so an older lookup never overwrites
    // newer text.
    private var placeNameJob: Job? = null

    /**
     * The click listener and the hidden banner are set before the drawable checks, so they apply
     * even when bind returns early.
     */
    fun bindItem(item: MapItem, onItemActionListener: (StableIdItem, CardActions.CardActionType) -> Unit) {
        binding.itemMapView.apply {
            registerLifecycle(this@MapViewHolder.lifecycle)
            setTouchEnabled(false)
        }

        binding.divider.setOnClickListener {
            onItemActionListener.invoke(item, CardActions.CardActionType.NAVIGATION)
        }

        binding.itemMapBanner.isVisible = false

        val color = ContextCompat.getColor(binding.itemMapView.context, R.color.location_indicator_shadow)
        // If either drawable is missing, bind stops here and leaves the earlier GPS layer,
        // observer and listener as they were.
        val locationIndicator = ContextCompat.getDrawable(binding.itemMapView.context, R.drawable.location_indicator) ?: return
        val bearingIndicator = ContextCompat.getDrawable(binding.itemMapView.context, R.drawable.bearing_indicator) ?: return

        val locationClient = LocationClient.getInstance(binding.itemMapView.context)
        // For example, 0xFF336699 gives red 0x33/255 = 0.2, green 0.4 and blue 0.6, and the int's
        // own alpha byte is dropped.
        val gpsStyleInfo = GpsStyleInfo(
            DrawableTextureHolder(locationIndicator),
            DrawableTextureHolder(bearingIndicator),
            // RGB components of the color int, with a fixed alpha
            Color(
                (color shr 16 and 0xFF) / 255f,
                (color shr 8 and 0xFF) / 255f,
                (color and 0xFF) / 255f,
                0.4f
            ),
        )

        // The layer is built only on the first bind, and later binds keep it with the style it was
        // created with.
        if (gpsLayer == null) gpsLayer = GpsLayer(binding.itemMapView.context, gpsStyleInfo, locationClient).also { layer ->
            layer.registerLifecycle(lifecycle)

            binding.itemMapView.addLayer(layer.asLayerInterface())
            layer.setMode(GpsMode.FOLLOW)
            layer.setIconScalableVertically(false)
        }

        // A rebind removes the previous observer and unregisters the listener it registered.
        mapLifecycleObserver?.let { lifecycle.removeObserver(it); it.onPause() }
        // This stays null when the item has no location, so nothing registers the listener for
        // this bind.
        mapLifecycleObserver = null

        binding.itemMapBannerContainer.isVisible = item.locationAvailable
        binding.itemMapNoLocationContainer.isVisible = !item.locationAvailable

        if (item.locationAvailable) {
            // This is assigned only after the old observer's onPause above has unregistered the
            // previous listener; in the reverse order the old listener would stay registered.
            locationUpdateListener = MapLocationListener(binding.itemMapView, this)

            // Centers the map at once from the last known fix. A null fix or an error is ignored,
            // and the banner stays hidden until an update arrives.
            locationClient.getLastKnownLocation(object : LastLocationCallback {
                override fun onLocation(lastKnownLocation: Location?) {
                    lastKnownLocation?.let { locationUpdateListener.onLocationUpdate(it) }
                }

                override fun onError(e: Exception) {
                }
            })

            // A lifecycle that is already resumed replays ON_RESUME to a newly added observer, so
            // in that case the listener registers at once.
            mapLifecycleObserver = MapLifecycleObserver(locationClient, this).also { lifecycle.addObserver(it) }
        }
    }

    class MapLocationListener(private val view: RegaMapView, private val holder: MapViewHolder) : LocationUpdateListener {
        override fun onLocationUpdate(newLocation: Location) {
            val newCenter = Coord(
                CoordinateSystemIdentifiers.EPSG4326(),
                newLocation.longitude,
                newLocation.latitude,
                0.0
            )

            view.mapInterface?.camera?.moveToCenterPosition(newCenter, false)
            view.mapInterface?.camera?.setZoom(160000.0, false)

            // The job is cancelled before either branch, so a slow lookup from an earlier fix
            // cannot replace the grid text set now.
            holder.placeNameJob?.cancel()
            if (RegionRepository.getInstance(holder.itemView.context).isLocationInSwitzerland(newLocation)) {
                holder.binding.itemMapBanner.isVisible = true

                // EPSG:21781 is the Swiss CH1903 / LV03 grid
                val targetSystem = CoordinateSystemIdentifiers.EPSG21781()

                val helper = view.requireMapInterface().coordinateConverterHelper
                val newCenterS = helper.convert(targetSystem, newCenter)

                // Coordinates are truncated to whole units and grouped by the default locale, so
                // 683500.7 becomes 683,500 with an English locale.
                val xString = String.format("%,d", newCenterS.x.toLong())
                val yString = String.format("%,d", newCenterS.y.toLong())

                holder.binding.title.text = "$xString, $yString"
            } else {
                // Reverse geocoding runs in the holder's lifecycle scope
                holder.placeNameJob = holder.lifecycleScope.b {
                    // The lookup runs on the IO dispatcher, and a thrown exception is printed and
                    // leaves addresses null.
                    val displayLocation = withContext(Dispatchers.IO) {
                        val geocoder = Geocoder(holder.itemView.context, Locale.getDefault())

                        var addresses: List<Address>? = null
                        try {
                            addresses = geocoder.getFromLocation(newLocation.latitude, newLocation.longitude, 1)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val address = addresses?.getOrNull(0)
                        // Takes the first non-null of locality, subAdminArea, adminArea and
                        // countryName from the first result, or null when there is none.
                        address?.locality ?: address?.subAdminArea ?: address?.adminArea ?: address?.countryName
                    }

                    holder.binding.itemMapBanner.isVisible = true
                    // Without a place name, raw degrees are shown, for example 47.5 / 8.7.
                    holder.binding.title.text = displayLocation ?: "${newLocation.latitude} / ${newLocation.longitude}"
                }
            }
        }
    }

    /**
     * Registers the holder's current listener on each resume and unregisters it on each pause;
     * bindItem also calls onPause directly when it replaces this observer.
     */
    class MapLifecycleObserver(private val locationClient: LocationClient, private val holder: MapViewHolder) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            locationClient.unregisterLocationUpdateListener(holder.locationUpdateListener)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            locationClient.registerLocationUpdateListener(holder.locationUpdateListener)
        }
    }
}
