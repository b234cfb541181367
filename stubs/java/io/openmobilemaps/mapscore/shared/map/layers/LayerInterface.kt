// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map.layers

import io.openmobilemaps.mapscore.shared.map.coordinates.PolygonCoord

class MaskingObjectInterface(val polygon: () -> PolygonCoord?)

/** [name] is the layer config's name, so a layer can be told apart. */
class LayerInterface(val name: String) {
    var hidden = false
    var mask: MaskingObjectInterface? = null

    fun show() {
        hidden = false
    }

    fun hide() {
        hidden = true
    }

    fun setMaskingObject(maskingObject: MaskingObjectInterface) {
        mask = maskingObject
    }
}
