// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.map.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import io.openmobilemaps.mapscore.shared.map.MapConfig
import io.openmobilemaps.mapscore.shared.map.MapInterface
import io.openmobilemaps.mapscore.shared.map.layers.LayerInterface

/** A plain View in place of the GL map view. */
open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    lateinit var mapInterface: MapInterface
        private set
    var lifecycle: Lifecycle? = null
        private set
    var touchEnabled = false
        private set

    val camera get() = mapInterface.camera

    fun setupMap(mapConfig: MapConfig) {
        mapInterface = MapInterface(mapConfig)
    }

    fun setLifecycleOwner(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun addLayer(layer: LayerInterface) = mapInterface.addLayer(layer)
}
