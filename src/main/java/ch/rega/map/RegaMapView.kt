/*
 * Shows a raster pixel map clipped by a mask polygon, with a translucent summer or winter overlay
 * above it, and an OSM tile layer that appears only when the camera's visible area is not inside a
 * region. The camera listener pushes each visible rectangle and zoom into visibleBoundsFlow. Once
 * the view is attached to a window, two lifecycle-bound collectors map that value through
 * RegionController: one toggles the OSM layer and the other replaces the mask polygon. All tile
 * layers share one DataLoader cache. Construction order matters: setupMap comes before every
 * mapInterface call, and the pixel map must exist before setLayerType inserts an overlay above it.
 */
package ch.rega.map

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.geofence.RegionRepository as RegionController
import app.geofence.PolygonPosition as RegionState
import app.geofence.VisibleRect3857 as VisibleBounds
import mask.MaskPolygonLoader
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoTiledLayerConfigFactory
import io.openmobilemaps.mapscore.map.loader.DataLoader
import io.openmobilemaps.mapscore.map.view.MapView
import io.openmobilemaps.mapscore.shared.map.MapConfig
import io.openmobilemaps.mapscore.shared.map.camera.MapCamera2dListenerInterface
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemFactory
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.openmobilemaps.mapscore.shared.map.coordinates.PolygonCoord
import io.openmobilemaps.mapscore.shared.map.coordinates.RectCoord
import io.openmobilemaps.mapscore.shared.map.layers.polygon.PolygonMaskObjectInterface
import io.openmobilemaps.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.openmobilemaps.mapscore.shared.map.layers.tiled.Tiled2dMapZoomInfo
import io.openmobilemaps.mapscore.shared.map.layers.tiled.Tiled2dMapZoomLevelInfo
import io.openmobilemaps.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.profile.UserProfilePrefs
import storage.StorageHelper

class RegaMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MapView(context, attrs, defStyleAttr) {

    /**
     * Created by setLayerType the first time its season is chosen and kept after removal, so
     * switching back reuses the same layer object; null until then.
     */
    private var summerLayer: Tiled2dMapRasterLayerInterface? = null
    private var winterLayer: Tiled2dMapRasterLayerInterface? = null

    /**
     * Resolved on first use, which is when a collector maps the first non-null visible bounds.
     */
    private val regionController by lazy {
        RegionController.getInstance(context)
    }
    private val mapConfig: MapConfig
    private val maskPolygon: PolygonMaskObjectInterface
    private val pixelMapLayer: Tiled2dMapRasterLayerInterface
    /**
     * Starts as null until the camera reports bounds; as a StateFlow it holds only the newest
     * value, so slow collectors see the latest bounds rather than every one.
     */
    private val visibleBoundsFlow = MutableStateFlow<VisibleBounds?>(null)
    /**
     * This is a cold flow, so each collector runs the mapping on its own, and
     * polygonForVisibleRect is called once per collector for each bounds value. Null bounds map to
     * null without touching regionController.
     */
    private val regionResultFlow = visibleBoundsFlow.map { visibleBounds ->
        visibleBounds?.let {
            regionController.polygonForVisibleRect(it)
        }
    }
    // True while the visible area is not fully inside the region, so the OSM fallback layer is shown
    private var outsideRegionFlow =
        regionResultFlow.map { it == null || it.second != RegionState.INSIDE }
    /**
     * Shared by the OSM, pixel map and both seasonal layers. The size limit works out to 50 × 1024
     * × 1024 = 52,428,800 bytes, kept under context.cacheDir.
     */
    private var tileCache =
        DataLoader(context, context.cacheDir, 50 /* max. 50MiB */ * 1024 * 1024, StorageHelper.getCacheKey(context))
    private val osmLayerConfig = OsmLayerConfig()
    /**
     * Built with the view but added to the map only in init, and kept hidden until the first
     * collector decides the view is outside the region.
     */
    private val osmLayer = Tiled2dMapRasterLayerInterface.create(
        osmLayerConfig,
        tileCache,
    )

    init {
        // setupMap runs before any mapInterface call below and uses EPSG:3857, the same system
        // that OsmLayerConfig declares.
        mapConfig = MapConfig(CoordinateSystemFactory.getEpsg3857System())
        setupMap(mapConfig)

        // Hidden before it is added so it draws nothing until the region check runs. It is added
        // before the pixel map layer, so it sits beneath it in the layer list.
        osmLayer.asLayerInterface().hide()
        mapInterface.addLayer(osmLayer.asLayerInterface())

        maskPolygon = PolygonMaskObjectInterface.create(
            mapInterface.graphicsObjectFactory,
            mapInterface.coordinateConverterHelper,
        )
        // The loaded coordinates become the outer ring with no holes. This shape holds until the
        // second collector in onAttachedToWindow supplies a region polygon.
        val maskPolygonCoords = MaskPolygonLoader.load(context)
        val outerRing = ArrayList<Coord>(maskPolygonCoords)
        val innerRings = ArrayList<ArrayList<Coord>>()
        maskPolygon.setPolygon(PolygonCoord(outerRing, innerRings))

        pixelMapLayer = Tiled2dMapRasterLayerInterface.create(
            SwisstopoTiledLayerConfigFactory.createRasterTileLayerConfig(SwisstopoLayerType.PIXELKARTE_FARBE),
            tileCache,
        )
        mapInterface.addLayer(pixelMapLayer.asLayerInterface())
        // The pixel map draws only within the mask polygon's shape. Later setPolygon calls on
        // maskPolygon change that clip without attaching it again.
        pixelMapLayer.asLayerInterface()
            .setMaskingObject(maskPolygon.polygonObject.asMaskingObject())

        // Must run after pixelMapLayer is added, because setLayerType inserts the overlay above
        // it. A false summerMapEnabled selects WINTER.
        setLayerType(if (UserProfilePrefs.getInstance(context).summerMapEnabled) LayerType.SOMMER else LayerType.WINTER)

        // Set locked camera position on Switzerland
        mapInterface.camera.setRotationEnabled(false)
        mapInterface.camera.setMaxZoom(1000.0)
        // The zoom is set twice, and the later moveToCenterPositionZoom call wins. The camera ends
        // at zoom 7,000,000, centred on longitude 8.25 and latitude 46.8 in EPSG:4326, with no
        // animation.
        mapInterface.camera.setZoom(5000000.0, false)
        mapInterface.camera.moveToCenterPositionZoom(
            Coord(CoordinateSystemIdentifiers.EPSG4326(), 8.25, 46.8, 0.0),
            7000000.0,
            false,
        )

        mapInterface.camera.addListener(object : MapCamera2dListenerInterface {
            override fun onVisibleBoundsChanged(visibleBounds: RectCoord, zoom: Double) {
                // Runs on every camera change, so a fast pan writes many values; only the newest
                // survives in the StateFlow.
                visibleBoundsFlow.value = VisibleBounds(visibleBounds, zoom)
            }

            // Rotation is disabled above, so there is nothing to react to here.
            override fun onRotationChanged(rotation: Float) = Unit
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a view-tree lifecycle owner no collector starts, and neither the OSM layer nor
        // the mask ever updates.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // A null region result counts as outside, so OSM is shown, and this includes the time
            // before the first camera report. distinctUntilChanged comes before debounce so
            // repeated equal values do not restart the 100 ms timer. flowWithLifecycle stops
            // collecting below STARTED and restarts from the latest value later.
            outsideRegionFlow.distinctUntilChanged()
                .debounce(100)
                .flowWithLifecycle(lifecycleOwner.lifecycle)
                .collect { outside ->
                    withContext(Dispatchers.Main) {
                        // The region lookup runs on Dispatchers.Default, while the layer
                        // visibility is switched on the main thread.
                        if (outside) {
                            osmLayer.asLayerInterface().show()
                        } else {
                            osmLayer.asLayerInterface().hide()
                        }
                    }
                }
        }

        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // Only the polygon component is tracked, so a change of region state with the same
            // polygon does not reset the mask. A null polygon leaves the current mask unchanged.
            regionResultFlow.map { it?.first }
                .distinctUntilChanged()
                .debounce(100)
                .flowWithLifecycle(lifecycleOwner.lifecycle)
                .collect { polygon ->
                    polygon?.let {
                        // The region polygon replaces the outer ring entirely and has no holes,
                        // like the initial mask.
                        maskPolygon.setPolygon(PolygonCoord(ArrayList(it), ArrayList()))
                    }
                }
        }
    }

    enum class LayerType {
        SOMMER, WINTER
    }

    /**
     * Removes both seasons' overlays, then creates this season's overlay on first use and
     * reuses it on later calls. It is drawn at 0.6 alpha above the pixel map.
     */
    fun setLayerType(type: LayerType) {
        when (type) {
            LayerType.SOMMER -> {
                // Both overlays are removed, not just the other season's, so calling again with
                // the current type does not add its layer a second time.
                listOfNotNull(winterLayer, summerLayer).forEach {
                    mapInterface.removeLayer(it.asLayerInterface())
                }

                summerLayer = summerLayer ?: Tiled2dMapRasterLayerInterface.create(
                    SwisstopoTiledLayerConfigFactory.createRasterTileLayerConfig(SwisstopoLayerType.SWISSTLM3D_WANDERWEGE),
                    tileCache,
                ).also {
                    it.setAlpha(0.6)
                }

                // The !! holds because the field was assigned just above. For example, SOMMER then
                // WINTER then SOMMER creates the SWISSTLM3D_WANDERWEGE layer once, swaps in the
                // SKI_TOUR_ROUTEN layer, and then re-inserts the cached first layer.
                mapInterface.insertLayerAbove(
                    summerLayer!!.asLayerInterface(),
                    pixelMapLayer.asLayerInterface(),
                )
            }

            LayerType.WINTER -> {
                listOfNotNull(summerLayer, winterLayer).forEach {
                    mapInterface.removeLayer(it.asLayerInterface())
                }

                winterLayer = winterLayer ?: Tiled2dMapRasterLayerInterface.create(
                    SwisstopoTiledLayerConfigFactory.createRasterTileLayerConfig(SwisstopoLayerType.SKI_TOUR_ROUTEN),
                    tileCache,
                ).also {
                    it.setAlpha(0.6)
                }

                // The overlay is placed relative to the pixel map rather than at the end of the
                // layer list.
                mapInterface.insertLayerAbove(
                    winterLayer!!.asLayerInterface(),
                    pixelMapLayer.asLayerInterface(),
                )
            }
        }
    }

    /**
     * Describes the OSM tiles in EPSG:3857 with twenty zoom levels, indexed 0 to 19, all of which
     * share the same world bounds.
     */
    class OsmLayerConfig() : Tiled2dMapLayerConfig() {

        /**
         * Spans the full Web Mercator square from top-left to bottom-right. Its width, 2 ×
         * 20037508.34 = 40075016.68, matches the level-0 tile width.
         */
        private val bounds = RectCoord(
            Coord(
                CoordinateSystemIdentifiers.EPSG3857(),
                -20037508.340,
                20037508.340,
                0.0,
            ),
            Coord(
                CoordinateSystemIdentifiers.EPSG3857(),
                20037508.340,
                -20037508.340,
                0.0,
            ),
        )

        override fun getZoomInfo(): Tiled2dMapZoomInfo {
            return Tiled2dMapZoomInfo(2.25F, 2)
        }

        override fun getLayerName(): String = "OSMLayer"

        override fun getCoordinateSystemIdentifier(): String {
            return CoordinateSystemIdentifiers.EPSG3857()
        }

        /**
         * Fills zoom, x and y into the path in z/x/y order.
         */
        override fun getTileUrl(x: Int, y: Int, zoom: Int): String {
            return "https://osm-tile.openmobilemaps.io/$zoom/$x/$y.png"
        }

        /**
         * Each level doubles both counts and halves the second value. The counts equal 2 to the
         * power of the level index, and the second value equals 40075016 divided by that count.
         * For level 8 this gives 256 × 256 and 40075016 / 256 ≈ 156543. Levels are listed from the
         * largest first value to the smallest, and a new list is built on every call.
         */
        override fun getZoomLevelInfos(): ArrayList<Tiled2dMapZoomLevelInfo> {
            val zoomLevelInfos = ArrayList<Tiled2dMapZoomLevelInfo>()

            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    500000000.0, 40075016.0f, 1, 1, 0, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    250000000.0, 20037508.0f, 2, 2, 1, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    150000000.0, 10018754.0f, 4, 4, 2, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    70000000.0, 5009377.0f, 8, 8, 3, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    35000000.0, 2504688.5f, 16, 16, 4, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    15000000.0, 1252344.25f, 32, 32, 5, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    10000000.0, 626172.125f, 64, 64, 6, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    4000000.0, 313086.1f, 128, 128, 7, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    2000000.0, 156543.0f, 256, 256, 8, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    1000000.0, 78271.5f, 512, 512, 9, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    500000.0, 39135.8f, 1024, 1024, 10, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    250000.0, 19567.9f, 2048, 2048, 11, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    150000.0, 9783.94f, 4096, 4096, 12, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    70000.0, 4891.97f, 8192, 8192, 13, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    35000.0, 2445.98f, 16384, 16384, 14, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    15000.0, 1222.99f, 32768, 32768, 15, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    8000.0, 611.496f, 65536, 65536, 16, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    4000.0, 305.748f, 131072, 131072, 17, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    2000.0, 152.874f, 262144, 262144, 18, bounds,
                ),
            )
            zoomLevelInfos.add(
                Tiled2dMapZoomLevelInfo(
                    1000.0, 76.437f, 524288, 524288, 19, bounds,
                ),
            )
            return zoomLevelInfos
        }
    }

    companion object {
        const val MAX_LAYERS = 8
    }
}
