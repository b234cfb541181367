/*
 * Fills one location card from a LocationItem and wires up its buttons. bind uses the name, the
 * most recent position and the share state. Positions inside Switzerland are shown as Swiss grid
 * coordinates and all others through LocationInfoFormatter, while expired items are greyed out and
 * get remove and info icons. Clicks go back to the owning fragment when it implements
 * LocationItemListener or LocationActionListener, open dialogs on the fragment's parent manager,
 * open the system app settings, or delete the session from ShareSessionStore.
 */
package app.livelocation.list

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardItemBinding
import base.ParentFragment
import ch.rega.livelocation.ShareSessionStore
import ch.rega.livelocation.ShareStatus
import ch.rega.R
import formatting.LocationInfoFormatter
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateConversionHelperInterface
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import kotlin.math.roundToInt
import livelocation.LiveLocationExpiredDialog
import livelocation.LoadingFailedDialog
import sharing.LocationActionListener
import model.LocationItem
import overview.LocationItemListener
import app.geofence.RegionRepository

class LocationViewHolder(
    private val binding: CardItemBinding,
    private val fragment: ParentFragment,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * One converter per holder, reused for every bind.
     */
    private val coordinateConverter =
        CoordinateConversionHelperInterface.independentInstance()

    /**
     * Holders are recycled, so every visibility, text and colour set here has a counterpart in the
     * opposite branch; dropping one would carry state over from a previously bound item.
     */
    fun bind(locationItem: LocationItem) {
        val context = binding.detailText.context

        // Click or tap
        if (fragment is LocationItemListener) {
            binding.root.setOnClickListener { onRootClick(locationItem) }
        }

        // Offer to open the app settings if location permission is missing
        if (locationItem.own && context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            binding.container.visibility = VISIBLE
            binding.actionButton.setOnClickListener { onOpenAppSettingsClick(context) }
        } else {
            binding.container.visibility = GONE
        }

        // Name
        if (locationItem.own) {
            binding.detailText.text = context.getString(R.string.live_location_mine_tt).replace("{NAME}", locationItem.name)
        } else {
            binding.detailText.text = locationItem.name
        }
        // Only the last entry of locations is shown; an empty list falls through to the run block
        // below, which shows a dash.
        locationItem.locations.lastOrNull()?.run {
            // Coordinates
            val regionRepository = RegionRepository.getInstance(itemView.context)
            val coordinate: String
            var elevationString = ""
            // lat is passed as the latitude and lon as the longitude here and in the Coord below,
            // where x = lon and y = lat.
            if (regionRepository.isInSwitzerland(lat, lon)) {
                // Converts WGS84 (EPSG:4326) longitude and latitude to the Swiss LV03 grid
                // (EPSG:21781), whose x and y become the displayed coordinates.
                val swissCoord = coordinateConverter.convert(
                    CoordinateSystemIdentifiers.EPSG21781(),
                    Coord(
                        systemIdentifier = CoordinateSystemIdentifiers.EPSG4326(),
                        x = lon,
                        y = lat,
                        z = altitude ?: 0.0,
                    ),
                )
                // A second conversion, to the LV95 grid (EPSG:2056), is used only for its z, which
                // becomes the displayed elevation.
                val swiss2056 = coordinateConverter.convert(
                    CoordinateSystemIdentifiers.EPSG2056(),
                    Coord(
                        systemIdentifier = CoordinateSystemIdentifiers.EPSG4326(),
                        x = lon,
                        y = lat,
                        z = altitude ?: 0.0,
                    ),
                )

                if (altitude != null) {
                    elevationString =  context.getString(R.string.live_location_alt_tt).replace("{ELEVATION}", swiss2056.z.roundToInt().toString())
                }

                // toLong drops the fractions and %,d groups digits with the default locale's
                // separator, so x 600000.7 and y 200000.2 display as "600,000, 200,000" in an
                // English locale.
                coordinate = "${"%,d".format(swissCoord.x.toLong())}, ${"%,d".format(swissCoord.y.toLong())}"
            } else {
                coordinate = LocationInfoFormatter.format(this)
                if (altitude != null) {
                    elevationString = context.getString(R.string.live_location_alt_tt).replace("{ELEVATION}", altitude!!.roundToInt().toString())
                }
            }
            var fullElevationString = elevationString
            if (!locationItem.own && locationItem.batteryLevel != null) {
                // batteryLevel is treated as a fraction: 0.456 becomes 45.6 and rounds to 46%. It
                // is appended only for other people's items.
                fullElevationString += ", Akku ${(locationItem.batteryLevel!! * 100).roundToInt()}%"
            }
            binding.subtitleText.text = coordinate
            binding.titleText.text = fullElevationString

            // Own items get an empty timestamp; others show the time of the displayed position.
            if (!locationItem.own) {
                binding.timestamp.setTime(timestamp)
            } else {
                binding.timestamp.text = ""
            }
        } ?: run {
            binding.subtitleText.text = "-"
            binding.titleText.text = ""
            binding.timestamp.text = ""
        }

        // The thumbnail doubles as an info button that explains the load failure.
        if (locationItem.shareStatus is ShareStatus.LoadingFailed) {
            binding.thumbnail.visibility = VISIBLE
            binding.thumbnail.setOnClickListener {
                onLoadingFailedInfoClick()
            }
        } else {
            binding.thumbnail.visibility = GONE
        }

        // X and info icon, greying out
        if (locationItem.validUntil < System.currentTimeMillis()) {
            binding.trailingIcon.visibility = VISIBLE
            binding.trailingIcon.setOnClickListener { onExpiredInfoClick() }
            binding.leadingIcon.visibility = VISIBLE
            binding.leadingIcon.setOnClickListener { onRemoveClick(context, locationItem) }
            binding.detailText.setTextColor(ContextCompat.getColor(context, R.color.iconInactiveColor))
            binding.timestamp.setTextColor(ContextCompat.getColor(context, R.color.iconInactiveColor))
            binding.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.iconInactiveColor))
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.iconInactiveColor))
        } else {
            binding.trailingIcon.visibility = GONE
            binding.leadingIcon.visibility = GONE
            binding.detailText.setTextColor(ContextCompat.getColor(context, R.color.textColor))
            binding.timestamp.setTextColor(ContextCompat.getColor(context, R.color.textSecondaryColor))
            binding.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.textSecondaryColor))
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.textSecondaryColor))
        }
    }

    /**
     * The cast relies on bind attaching this handler only when the fragment implements
     * LocationItemListener.
     */
    private fun onRootClick(locationItem: LocationItem) {
        (fragment as LocationItemListener).onLocationItemClick(locationItem)
    }

    private fun onOpenAppSettingsClick(context: Context) {
        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's own settings
        // page, where the missing location permission can be granted.
        fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        ))
    }

    private fun onLoadingFailedInfoClick() {
        LoadingFailedDialog.newInstance().show(fragment.parentFragmentManager, "LoadingFailedDialog")
    }

    private fun onExpiredInfoClick() {
        LiveLocationExpiredDialog.newInstance().show(fragment.parentFragmentManager, "LiveLocationExpiredDialog")
    }

    private fun onRemoveClick(context: Context, locationItem: LocationItem) {
        // The session is removed at once, but the list only refreshes if the fragment implements
        // LocationActionListener; otherwise the card stays until the next update.
        ShareSessionStore.getInstance(context).removeSession(locationItem.id)
        if (fragment is LocationActionListener) {
            fragment.onRefresh()
        }
    }
}
