/*
 * Shows a list of people's location tracks on a map, with a horizontal pager of cards kept in step
 * with it. The view model's locations feed both the pager adapter and updateLines, which rebuilds
 * every track line and initials icon; selecting a page moves the camera and redraws with that item
 * highlighted, and tapping a line or icon pages to the matching item. Buttons toggle GPS follow
 * mode, open a layer sheet whose result switches between summer and winter map layers, and open
 * the live location screen. setupPager must run before the line and icon callbacks or the second
 * locations observer can use the adapter it creates.
 */
package ch.rega.map

import analytics.Analytics
import analytics.AnalyticsScreen
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ch.rega.livelocation.LiveLocationActivity
import app.binding.MapPagerBinding
import io.openmobilemaps.gps.GpsLayer
import io.openmobilemaps.mapscore.graphics.BitmapTextureHolder
import io.openmobilemaps.gps.shared.gps.GpsMode
import io.openmobilemaps.gps.shared.gps.GpsStyleInfo
import io.openmobilemaps.mapscore.shared.graphics.common.Color
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.openmobilemaps.mapscore.shared.map.layers.ColorStateList
import io.openmobilemaps.mapscore.shared.map.layers.SizeType
import io.openmobilemaps.mapscore.shared.map.layers.icon.IconFactory
import io.openmobilemaps.mapscore.shared.map.layers.icon.IconInfoInterface
import io.openmobilemaps.mapscore.shared.map.layers.icon.IconLayerCallbackInterface
import io.openmobilemaps.mapscore.shared.map.layers.icon.IconLayerInterface
import io.openmobilemaps.mapscore.shared.map.layers.icon.IconType
import io.openmobilemaps.mapscore.shared.map.layers.line.LineCapType
import io.openmobilemaps.mapscore.shared.map.layers.line.LineFactory
import io.openmobilemaps.mapscore.shared.map.layers.line.LineInfoInterface
import io.openmobilemaps.mapscore.shared.map.layers.line.LineLayerCallbackInterface
import io.openmobilemaps.mapscore.shared.map.layers.line.LineLayerInterface
import io.openmobilemaps.mapscore.shared.map.layers.line.LineStyle
import app.livelocation.list.HorizontalMarginDecoration
import app.livelocation.list.LocationListAdapter
import app.geofence.LocationCallback
import app.geofence.LocationProvider
import ch.rega.R.color as ColorRes
import ch.rega.R.dimen as DimenRes
import ch.rega.R.drawable as DrawableRes
import sharing.LocationActionListener
import app.ui.InitialsAvatarFactory
import ui.LocationViewModel
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

class LocationMapFragment : Fragment(), LocationActionListener {

    /**
     * Created in setupPager; the layer click callbacks and the locations observer in onCreateView
     * read it, so they depend on setupPager having run first.
     */
    private lateinit var positionsPagerAdapter: LocationListAdapter
    private lateinit var lineLayer: LineLayerInterface
    private lateinit var iconLayer: IconLayerInterface
    private lateinit var mapInitialsIconHelper: InitialsAvatarFactory
    private lateinit var lineStyle: LineStyle
    private lateinit var lineStyleSelected: LineStyle
    private lateinit var ownLineStyle: LineStyle
    /**
     * Item id to page to once it appears in the locations list; cleared on the first match, so
     * later updates do not move the pager again.
     */
    private var pendingItemId: String? = null
    /**
     * Null until onCreateView builds the GPS layer; the follow observer uses safe calls because of
     * this.
     */
    private var gpsController: GpsLayer? = null

    private val viewModel: LocationViewModel by viewModels<LocationViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only read from the arguments on first creation; after a state restore it stays null, so
        // a recreated fragment does not jump back to the requested item.
        if (savedInstanceState == null) {
            pendingItemId = arguments?.getString(argumentKey)
        }
        val context = requireContext()
        mapInitialsIconHelper = InitialsAvatarFactory(context)

        // The three styles differ only in their first colour resource, and each uses the same
        // colour pair for both state lists; the width is the track_width dimension in screen
        // pixels.
        lineStyle =
            LineStyle(
                ColorStateList(
                    getColorResource(
                        ColorRes.track_default,
                        requireContext(),
                    ),
                    getColorResource(ColorRes.accent, requireContext()),
                ),
                ColorStateList(
                    getColorResource(
                        ColorRes.track_default,
                        requireContext(),
                    ),
                    getColorResource(ColorRes.accent, requireContext()),
                ),
                1f,
                0f,
                SizeType.SCREEN_PIXEL,
                requireContext().resources.getDimensionPixelSize(DimenRes.track_width).toFloat(),
                ArrayList<Float>(),
                LineCapType.ROUND,
            )

        lineStyleSelected =
            LineStyle(
                ColorStateList(
                    getColorResource(
                        ColorRes.track_selected,
                        requireContext(),
                    ),
                    getColorResource(ColorRes.accent, requireContext()),
                ),
                ColorStateList(
                    getColorResource(
                        ColorRes.track_selected,
                        requireContext(),
                    ),
                    getColorResource(ColorRes.accent, requireContext()),
                ),
                1f,
                0f,
                SizeType.SCREEN_PIXEL,
                requireContext().resources.getDimensionPixelSize(DimenRes.track_width).toFloat(),
                ArrayList<Float>(),
                LineCapType.ROUND,
            )

        ownLineStyle =
            LineStyle(
                ColorStateList(
                    getColorResource(
                        ColorRes.own_location,
                        requireContext(),
                    ),
                    getColorResource(ColorRes.accent, requireContext()),
                ),
                ColorStateList(
                    getColorResource(
                        ColorRes.own_location,
                        requireContext(),
                    ),
                    getColorResource(ColorRes.accent, requireContext()),
                ),
                1f,
                0f,
                SizeType.SCREEN_PIXEL,
                requireContext().resources.getDimensionPixelSize(DimenRes.track_width).toFloat(),
                ArrayList<Float>(),
                LineCapType.ROUND,
            )

        // The layer sheet opened from fabServiceLocations reports its choice here; storing it in
        // the view model triggers the summerMapEnabled observer, which swaps the map layer.
        setFragmentResultListener("LAYER_SELECTION_REQUEST_KEY") { _, bundle ->
            val summerActive: Boolean = bundle.getBoolean(
                "RESULT_IS_SUMMER_MAP_ENABLED",
            )
            viewModel.setSummerMapEnabled(summerActive)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = MapPagerBinding.inflate(inflater, container, false)
        binding.mapView.setLifecycleOwner(lifecycle)
        binding.mapView.setTouchEnabled(true)

        setupPager(binding.livelocationViewpager, binding.mapView)

        binding.fabCurrentLocation.setOnClickListener {
            // Flips the stored follow flag; postValue delivers it later on the main thread, and
            // the observer below then sets the button state and the GPS mode.
            viewModel.gpsFollowing.postValue(!viewModel.gpsFollowing.value!!)
        }
        viewModel.gpsFollowing.observe(
            this.viewLifecycleOwner,
        ) { gpsFollowingEnabled ->
            binding.fabCurrentLocation.setSelected(gpsFollowingEnabled)
            if (gpsFollowingEnabled) {
                gpsController?.setMode(GpsMode.FOLLOW)
            } else {
                gpsController?.setMode(GpsMode.STANDARD)
            }
        }

        binding.fabServiceLocations.setOnClickListener { view ->
            LayerSelectionSheet.newInstance(
                viewModel.summerMapEnabled.value,
            ).show(parentFragmentManager, "LayersBottomSheet")
        }
        viewModel.summerMapEnabled.observe(
            this.viewLifecycleOwner,
        ) { summerEnabled ->
            if (summerEnabled) {
                // The enum constant is named SOMMER; it is referenced as it stands.
                binding.mapView.setLayerType(RegaMapView.LayerType.SOMMER)
            } else {
                binding.mapView.setLayerType(RegaMapView.LayerType.WINTER)
            }
        }

        binding.fabShare.setOnClickListener { view ->
            startActivity(
                LiveLocationActivity.createIntent(requireContext(), false),
            )
        }
        viewModel.liveLocationSelected.observe(
            this.viewLifecycleOwner,
        ) { liveLocationEnabled ->
            binding.fabShare.setSelected(liveLocationEnabled)
        }

        // The line layer is added before the icon layer and the GPS layer.
        lineLayer = LineLayerInterface.create()
        binding.mapView.addLayer(lineLayer.asLayerInterface())
        lineLayer.setCallbackHandler(
            object : LineLayerCallbackInterface() {
                override fun onLineClickConfirmed(line: LineInfoInterface) {
                    // Pages to the item whose id the tapped line carries, animating the scroll.
                    binding.livelocationViewpager.setCurrentItem(
                        positionsPagerAdapter.indexOfIdentifier(line.identifier),
                        true,
                    )
                }
            },
        )

        iconLayer = IconLayerInterface.create()
        binding.mapView.addLayer(iconLayer.asLayerInterface())
        iconLayer.setCallbackHandler(
            object : IconLayerCallbackInterface() {
                // Uses only the first tapped icon when several overlap, and returns true to report
                // the click as handled.
                override fun onClickConfirmed(icons: ArrayList<IconInfoInterface>): Boolean {
                    binding.livelocationViewpager.setCurrentItem(
                        positionsPagerAdapter.indexOfIdentifier(icons.first().identifier),
                        true,
                    )
                    return true
                }
            },
        )

        // Registered after the observer in setupPager, and LiveData notifies observers in the
        // order they were added, so the adapter already holds the new items when this reads its
        // item count.
        viewModel.locations.observe(
            this.viewLifecycleOwner,
        ) { locationItems ->
            val currentPos = binding.livelocationViewpager.currentItem
            // Clamps the pager to the last page when the list has shrunk below the current
            // position, so the item read below is the one the pager shows; an empty list has none.
            if (currentPos > positionsPagerAdapter.itemCount - 1) {
                binding.livelocationViewpager.setCurrentItem(positionsPagerAdapter.itemCount - 1)
            }
            // Redraws with the shown item highlighted; when there is no item, the empty id matches
            // nothing, so no track is drawn as selected.
            updateLines(locationItems.getOrNull(binding.livelocationViewpager.currentItem)?.id.orEmpty())
        }

        // Colour ints pack alpha, red, green and blue into one byte each; the shifts below pull
        // out the three colour bytes and scale each to 0..1, e.g. 0xFF3366CC gives 0.2, 0.4, 0.8,
        // with alpha fixed at 0.4 instead of the int's own.
        val baseColor: Int = ContextCompat.getColor(binding.mapView.context, ColorRes.own_location)
        val positionDrawable: Drawable = ContextCompat.getDrawable(binding.mapView.context, DrawableRes.gps_position)!!
        val directionDrawable: Drawable = ContextCompat.getDrawable(binding.mapView.context, DrawableRes.gps_direction)!!
        val provider = LocationProvider.getInstance(binding.mapView.context)
        val context = binding.mapView.context
        val controller = GpsLayer(
            context,
            GpsStyleInfo(
                BitmapTextureHolder(positionDrawable),
                BitmapTextureHolder(directionDrawable),
                Color(
                    (baseColor shr 16 and 0xFF) / 255f,
                    (baseColor shr 8 and 0xFF) / 255f,
                    (baseColor and 0xFF) / 255f,
                    0.4f,
                ),
            ),
            provider,
        )
        // The controller and the provider callback below are tied to this view's lifecycle, as
        // the callback captures this view's binding.
        controller.attachLifecycle(viewLifecycleOwner.lifecycle)
        binding.mapView.addLayer(controller.getLayer())
        // Starts without following; following is switched on only through fabCurrentLocation.
        controller.setMode(GpsMode.STANDARD)
        controller.setFollowEnabled(false)
        // When the GPS layer goes back to STANDARD, the flag is cleared so the button deselects;
        // the observer then sets STANDARD again.
        controller.setModeChangeListener { mode ->
            if (mode == GpsMode.STANDARD) {
                viewModel.gpsFollowing.value = false
            }
        }
        gpsController = controller

        // Recenters the camera on every fix from the shared provider; null fixes are ignored and
        // errors are dropped.
        val locationCallback = object : LocationCallback {
            override fun onLocation(location: android.location.Location?) {
                if (location == null) return
                // The zoom is the accuracy times 6000, kept between 10000 and 7000000: 3 m gives
                // 18000, 0.5 m gives 3000 and so 10000, 2000 m gives 12000000 and so 7000000; the
                // last argument is false here and true in onPageSelected.
                binding.mapView.mapInterface?.camera?.moveToCenterPositionZoom(
                    Coord(
                        CoordinateSystemIdentifiers.EPSG4326(),
                        location.longitude,
                        location.latitude,
                        location.altitude,
                    ),
                    max(10000.0, min(7000000.0, location.accuracy * 6000.0)),
                    false,
                )
            }
            override fun onError(e: Exception) {}
        }
        provider.addCallback(locationCallback)
        // Pairs with addCallback above so the provider stops calling into a binding whose view is
        // gone.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = provider.removeCallback(locationCallback)
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen on each resume, not only on first display.
        Analytics.trackScreen(AnalyticsScreen.Map)
    }

    /**
     * Refresh requests from the location actions are passed straight to the view model.
     */
    override fun onRefresh() {
        viewModel.refresh()
    }

    fun setupPager(
        livelocationPager: ViewPager2,
        mapView: RegaMapView,
    ) {
        positionsPagerAdapter = LocationListAdapter(this)
        // Finds the first item whose id matches pendingItemId and pages to it; if none matches,
        // the id is kept and the search runs again on the next update.
        viewModel.locations.observe(viewLifecycleOwner) { locations ->
            positionsPagerAdapter.updateItems(locations)
            if (pendingItemId != null) {
                locations.forEachIndexed { index, location ->
                    if (location.id == pendingItemId) {
                        livelocationPager.setCurrentItem(index, true)
                        pendingItemId = null
                    }
                }
            }
        }
        val itemSpacing = livelocationPager.resources.getDimensionPixelSize(DimenRes.pager_item_margin)
        livelocationPager.addItemDecoration(
            HorizontalMarginDecoration(itemSpacing),
        )

        val animationOffset = livelocationPager.resources.getDimensionPixelSize(DimenRes.pager_page_offset)
        // Position is the page's offset from the current page in page widths, so with an offset of
        // 40 px a neighbour at 0.5 is shifted by -20 px toward the centre.
        livelocationPager.setPageTransformer { page, position ->
            page.translationX = animationOffset * position * -1
        }
        // ViewPager2 holds its pages in a RecyclerView as its first child; the safe cast leaves
        // overscroll unchanged if that child is something else.
        val recyclerView: RecyclerView? = livelocationPager.getChildAt(0) as? RecyclerView
        recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        // Keeps one page built on each side of the current one.
        livelocationPager.offscreenPageLimit = 1
        livelocationPager.adapter = positionsPagerAdapter

        livelocationPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Centers the camera on the selected item's last location, using the same
                    // accuracy-to-zoom clamp as the GPS callback; with no locations or no
                    // convertible coordinate, the camera stays put but the lines are still
                    // redrawn.
                    val selectedItem = positionsPagerAdapter.getItem(position)
                    val lastCoord = selectedItem.locations.lastOrNull()
                    if (lastCoord != null) {
                        val coord = lastCoord.toCoord()
                        if (coord != null) {
                            mapView.camera.moveToCenterPositionZoom(
                                coord,
                                max(10000.0, min(7000000.0, selectedItem.locations.last().horizontalAccuracy * 6000.0)),
                                true,
                            )
                        }
                    }
                    updateLines(selectedItem.id)
                }
            },
        )
    }

    /**
     * Builds every line and icon anew from the view model's current list and replaces both layers'
     * contents; it does nothing when the list has no value yet.
     */
    private fun updateLines(currentItemId: String) {
        val lines: ArrayList<LineInfoInterface> = ArrayList()
        val icons: ArrayList<IconInfoInterface> = ArrayList()
        val locationItems = viewModel.locations.value ?: return
        // Draw order: others first, then the own item, the current item on top
        val sortedItems = locationItems.sortedBy {
            when {
                it.id == currentItemId -> "c${it.id}"
                it.own -> "b${it.id}"
                else -> "a${it.id}"
            }
        }
        sortedItems.forEach { item ->
            if (item.locations.isNotEmpty()) {
                val coords: ArrayList<Coord> = ArrayList()
                item.locations.forEach { loc ->
                    coords.add(loc.toCoord())
                }
                lines.add(
                    LineFactory.createLine(
                        item.id,
                        coords,
                        when {
                            // The own item keeps its own style even when it is the selected one,
                            // because this case is tested first.
                            item.own -> ownLineStyle
                            item.id == currentItemId -> lineStyleSelected
                            else -> lineStyle
                        },
                    ),
                )

                // The icon sits at the item's last location, so it marks the end of the drawn
                // track.
                icons.add(
                    IconFactory.createIconWithAnchor(
                        item.id,
                        item.locations.last().toCoord(),
                        mapInitialsIconHelper.createInitialsIcon(
                            "${item.firstName.firstOrNull() ?: ""}${item.lastName.firstOrNull() ?: ""}",
                            if (item.own)
                                requireContext().getColor(ColorRes.accent) else requireContext().getColor(ColorRes.track_selected),
                        ),
                        mapInitialsIconHelper.getSize(),
                        IconType.INVARIANT,
                        mapInitialsIconHelper.getAnchor(),
                    ),
                )
            }
        }
        lineLayer.setLines(lines)
        iconLayer.setIcons(icons)
    }

    companion object {
        fun newInstance(): LocationMapFragment {
            return newInstance(null)
        }

        /**
         * A null id is stored as a null string, which onCreate reads back as no pending item.
         */
        fun newInstance(
            navigateToItemId: String?,
        ): LocationMapFragment {
            return LocationMapFragment().apply {
                arguments =
                    Bundle().apply {
                        this.putString(argumentKey, navigateToItemId)
                    }
            }
        }

        /**
         * Bundle key shared by newInstance and onCreate for the item id to open.
         */
        val argumentKey = "shareUrlPayload"
    }
}
