// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map.layers.icon

import io.openmobilemaps.mapscore.graphics.BitmapTextureHolder
import io.openmobilemaps.mapscore.shared.graphics.common.Vec2F
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.layers.LayerInterface

enum class IconType { SCALE_INVARIANT, ROTATION_INVARIANT, INVARIANT, FIXED }

data class IconInfoInterface(
    val identifier: String,
    val coordinate: Coord,
    val texture: BitmapTextureHolder,
    val iconSize: Vec2F,
    val type: IconType,
    val iconAnchor: Vec2F,
)

object IconFactory {
    @JvmStatic
    fun createIconWithAnchor(identifier: String, coordinate: Coord, texture: BitmapTextureHolder, iconSize: Vec2F, scaleType: IconType, iconAnchor: Vec2F) =
        IconInfoInterface(identifier, coordinate, texture, iconSize, scaleType, iconAnchor)
}

abstract class IconLayerCallbackInterface {
    /** Returns true when the click is handled. */
    abstract fun onClickConfirmed(icons: ArrayList<IconInfoInterface>): Boolean
}

class IconLayerInterface private constructor() {
    private val layer = LayerInterface("icons")
    var icons: List<IconInfoInterface> = emptyList()
        private set
    var callbackHandler: IconLayerCallbackInterface? = null
        private set

    fun asLayerInterface() = layer

    fun setIcons(icons: ArrayList<IconInfoInterface>) {
        this.icons = ArrayList(icons)
    }

    fun setCallbackHandler(handler: IconLayerCallbackInterface) {
        callbackHandler = handler
    }

    companion object {
        @JvmStatic
        fun create() = IconLayerInterface()
    }
}
