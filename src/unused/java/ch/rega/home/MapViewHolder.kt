/*
 * Binds a home screen map card: a touch-disabled map that follows positions from a location
 * provider through a GPS layer, plus a banner that describes the current position. bindItem builds
 * the GPS layer once or reuses it, then drops the observer and listener left by the previous bind.
 * When the item has a location, it creates a listener that recenters the map and fills the banner.
 * That listener gets the last known location once and live updates between the lifecycle's resume
 * and pause. The holder's fields carry across rebinds, so rebinding does not stack listeners.
 */
package ch.rega.home

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import location.LocationCallback
import location.LocationChecker
import location.LocationProvider
import listener.LocationUpdateListener
import icon.DrawableIcon
import io.openmobilemaps.gps.GpsLayer
import io.openmobilemaps.gps.shared.gps.GpsMode
import io.openmobilemaps.gps.shared.gps.GpsStyleInfo
import io.openmobilemaps.mapscore.shared.graphics.common.Color
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import res.GpsColors
import res.GpsDrawables
import databinding.MapItemBinding
import homescreen.HomescreenItem
import homescreen.HomescreenViewHolder
import homescreen.MapItem
import java.util.Locale

class MapViewHolder(private val binding: MapItemBinding, parentLifecycle: Lifecycle) : HomescreenViewHolder(binding.root, parentLifecycle) {

    lateinit var locationUpdateListener: LocationUpdateListener

    // Kept so that a rebind reuses the GPS layer and replaces the observer instead of adding more.
    private var gpsLayer: GpsLayer? = null
    private var locationObserver: LifecycleObserver? = null
    // The pending place name lookup. Each update cancels it, so an older lookup never overwrites
    // newer text.
    private var placeNameJob: Job? = null

    /**
     * Can be called again on the same holder. Each step either reuses state from the last bind or
     * clears it first.
     */
    fun bindItem(item: MapItem, onItemActionListener: (HomescreenItem, HomescreenAdapter.HomescreenItemAction) -> Unit) {
        val mapView = binding.itemMapView
        mapView.setLifecycle(lifecycle)
        mapView.setTouchEnabled(false)

        binding.itemNavigateButton.setOnClickListener {
            onItemActionListener(item, HomescreenAdapter.HomescreenItemAction.NAVIGATION)
        }

        binding.itemMapBanner.visibility = View.GONE

        val gpsAccuracyColor = ContextCompat.getColor(mapView.context, GpsColors.ACCURACY)
        // A missing drawable ends the bind here, after the banner is hidden and the click listener
        // is set, but before any GPS or location setup.
        val gpsLocationIcon = ContextCompat.getDrawable(mapView.context, GpsDrawables.LOCATION) ?: return
        val gpsDirectionIcon = ContextCompat.getDrawable(mapView.context, GpsDrawables.DIRECTION) ?: return

        val locationProvider = LocationProvider.getInstance(mapView.context)
        // Built on the first bind only, so later binds keep the first bind's style and provider.
        // Colour example: 0xFF336699 gives r 0.2, g 0.4 and b 0.6. The source alpha byte is
        // ignored, and alpha is fixed at 0.4.
        if (gpsLayer == null) gpsLayer = GpsLayer(
            context = mapView.context,
            styleInfo = GpsStyleInfo(
                icon = DrawableIcon(gpsLocationIcon),
                directionIcon = DrawableIcon(gpsDirectionIcon),
                accuracyColor = Color(
                    r = (gpsAccuracyColor shr 16 and 0xFF) / 255f,
                    g = (gpsAccuracyColor shr 8 and 0xFF) / 255f,
                    b = (gpsAccuracyColor and 0xFF) / 255f,
                    a = 0.4f
                )
            ),
            locationProvider = locationProvider
        ).apply {
            attachLifecycle(lifecycle)
            mapView.addLayer(getLayer())
            setMode(GpsMode.FOLLOW)
            j(false)
        }

        // A rebind removes the previous observer and the listener it added.
        locationObserver?.let { lifecycle.removeObserver(it); locationProvider.removeLocationListener(locationUpdateListener) }
        locationObserver = null

        binding.itemMapBannerContainer.visibility = if (item.hasLocation()) View.VISIBLE else View.GONE
        binding.itemMapNoLocationContainer.visibility = if (item.hasLocation()) View.GONE else View.VISIBLE

        // With no location, no listener or observer is created, and locationObserver stays null
        // for the next bind.
        if (item.hasLocation()) {
            locationUpdateListener = object : LocationUpdateListener {
                override fun onLocationUpdate(newLocation: Location) {
                    // EPSG:4326 takes longitude as x and latitude as y; height is 0.
                    val coord = Coord(
                        CoordinateSystemIdentifiers.EPSG4326(),
                        newLocation.longitude,
                        newLocation.latitude,
                        0.0
                    )
                    mapView.getMapInterface()?.camera?.moveToCenterPosition(coord, false)
                    mapView.getMapInterface()?.camera?.setZoom(1.6e5, false)

                    // The cancel also runs when the new position is inside, so a lookup from an
                    // earlier outside position cannot replace the coordinate text.
                    placeNameJob?.cancel()
                    if (LocationChecker.getInstance(itemView.context).isWithin(newLocation)) {
                        binding.itemMapBanner.visibility = View.VISIBLE
                        // Show the position in EPSG:21781 coordinates
                        val coordinateEPSG21781 = mapView.requireMapInterface().coordinateConverterHelper.convert(CoordinateSystemIdentifiers.EPSG21781(), coord)
                        // Each axis is truncated toward zero and grouped with the default locale's
                        // separator. For example, 600000.7 becomes "600,000" in an English locale.
                        binding.itemMapBannerText.text = "${String.format("%,d", coordinateEPSG21781.x.toLong())}, ${String.format("%,d", coordinateEPSG21781.y.toLong())}"
                    } else {
                        // Waits until the lifecycle is at least CREATED. The geocoding runs on the
                        // default dispatcher, and the banner is then set back in lifecycleScope's
                        // main-thread context.
                        placeNameJob = lifecycleScope.launchWhenCreated {
                            // Show the place name found by reverse geocoding, or the raw coordinates
                            val locationName = withContext(Dispatchers.Default) {
                                val geocoder = Geocoder(itemView.context, Locale.getDefault())
                                var addresses: List<Address>? = null
                                try {
                                    // Asks for at most one address. Any exception leaves addresses
                                    // null, which leads to the raw fallback.
                                    addresses = geocoder.getFromLocation(newLocation.latitude, newLocation.longitude, 1)
                                } catch (ioe: Exception) {
                                    ioe.printStackTrace()
                                }
                                // Uses the first non-null of locality, sub-admin area, admin area
                                // and country. If all are null or there is no address, the banner
                                // shows "latitude / longitude" instead.
                                addresses?.getOrNull(0)?.let { result ->
                                    listOf(
                                        result.locality,
                                        result.subAdminArea,
                                        result.adminArea,
                                        result.countryName
                                    ).firstOrNull { it != null }
                                }
                            }
                            binding.itemMapBanner.visibility = View.VISIBLE
                            binding.itemMapBannerText.text = locationName ?: "${newLocation.latitude} / ${newLocation.longitude}"
                        }
                    }
                }
            }

            // Seeds the map with a one-off position before live updates start. A null location and
            // a failure are both ignored.
            locationProvider.getLastLocation(object : LocationCallback {
                override fun onSuccess(location: Location?) {
                    if (location != null) {
                        locationUpdateListener.onLocationUpdate(location)
                    }
                }

                override fun onFailure(e: Exception) {}
            })

            // If the lifecycle is already resumed, addObserver replays ON_RESUME, so the listener
            // is added at once.
            locationObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    locationProvider.addLocationListener(locationUpdateListener)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {
                    locationProvider.removeLocationListener(locationUpdateListener)
                }
            }.also { lifecycle.addObserver(it) }
        }
    }
}
