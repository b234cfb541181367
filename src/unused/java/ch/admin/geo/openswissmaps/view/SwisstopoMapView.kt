/*
 * Hosts a map with one replaceable base raster layer, and keeps references to a GPS layer and a
 * loader. setupMap() must supply a loader before either setBaseLayerType overload runs, since both
 * pass it to the layer they build. Each overload removes the current base layer and inserts the
 * new one at index 0 of the map's layers. The new layer takes over the old layer's callback
 * handler.
 */
package ch.admin.geo.openswissmaps.view

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoTiledLayerConfigFactory

import io.openmobilemaps.gps.GpsLayer
import io.openmobilemaps.mapscore.map.view.MapView
import io.openmobilemaps.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerInterface
import io.openmobilemaps.mapscore.shared.map.layers.tiled.raster.wmts.WmtsCapabilitiesResource
import io.openmobilemaps.mapscore.shared.map.loader.LoaderInterface

class SwisstopoMapView protected constructor() : MapView(null, null) {

    companion object {
        val defaultLayerType = SwisstopoLayerType.PIXELKARTE_FARBE
    }

    private var baseLayer: Tiled2dMapRasterLayerInterface? = null

    private var gpsLayer: GpsLayer? = null
    private lateinit var loader: LoaderInterface
    /**
     * Because this is lateinit, reading swisstopoWmtsResource before it is assigned throws; once
     * assigned, the Lazy builds the resource on first access only.
     */
    private lateinit var swisstopoWmtsResourceLazy: Lazy<WmtsCapabilitiesResource>
    val swisstopoWmtsResource: WmtsCapabilitiesResource
        get() = swisstopoWmtsResourceLazy.value

    override fun onDestroy() {
        super.onDestroy()
        baseLayer = null
        gpsLayer = null
    }

    fun setupMap(loader: LoaderInterface?) {
        // A null loader leaves any earlier loader in place.
        if (loader != null) this.loader = loader
    }

    fun getBaseLayer(): Tiled2dMapRasterLayerInterface? = baseLayer

    fun getGpsLayer(): GpsLayer? = gpsLayer

    fun getLoader(): LoaderInterface = loader

    fun setBaseLayerType(layerType: SwisstopoLayerType?) {
        baseLayer?.let { currentBaseLayer ->
            requireMapInterface().removeLayer(currentBaseLayer.asLayerInterface())
        }
        // A null layerType leaves the map without a base layer and sets the field to null.
        val baseLayer = layerType?.let {
            Tiled2dMapRasterLayerInterface.create(
                SwisstopoTiledLayerConfigFactory.createRasterTileLayerConfig(it), loader
            ).also {
                requireMapInterface().insertLayerAt(it.asLayerInterface(), 0)
                // this.baseLayer still refers to the removed layer here, because the field is only
                // reassigned below, so its handler carries over to the new layer.
                this.baseLayer?.getCallbackHandler()?.let { handler -> it.setCallbackHandler(handler) }
            }
        }
        this@SwisstopoMapView.baseLayer = baseLayer
    }
    fun setBaseLayerType(identifier: String) {
        baseLayer?.let { currentBaseLayer ->
            requireMapInterface().removeLayer(currentBaseLayer.asLayerInterface())
        }
        getLayerType()
        val baseLayer = swisstopoWmtsResource.createLayer(identifier, loader).also {
            requireMapInterface().insertLayerAt(it.asLayerInterface(), 0)
            this.baseLayer?.getCallbackHandler()?.let { handler -> it.setCallbackHandler(handler) }
        }
        this@SwisstopoMapView.baseLayer = baseLayer
    }
}
