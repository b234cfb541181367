// Stand-in for the openmobilemaps map renderer (mapscore, native OpenGL): plain classes with the
// members the app calls, which keep what they are given and draw nothing.
package io.openmobilemaps.mapscore.shared.map.layers.line

import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.layers.ColorStateList
import io.openmobilemaps.mapscore.shared.map.layers.LayerInterface
import io.openmobilemaps.mapscore.shared.map.layers.SizeType

enum class LineCapType { BUTT, ROUND, SQUARE }

data class LineStyle(
    val color: ColorStateList,
    val gapColor: ColorStateList,
    val opacity: Float,
    val blur: Float,
    val widthType: SizeType,
    val width: Float,
    val dashArray: ArrayList<Float>,
    val lineCap: LineCapType,
)

data class LineInfoInterface(val identifier: String, val coordinates: List<Coord>, val style: LineStyle)

object LineFactory {
    @JvmStatic
    fun createLine(identifier: String, coordinates: ArrayList<Coord>, style: LineStyle) =
        LineInfoInterface(identifier, ArrayList(coordinates), style)
}

abstract class LineLayerCallbackInterface {
    abstract fun onLineClickConfirmed(line: LineInfoInterface)
}

class LineLayerInterface private constructor() {
    private val layer = LayerInterface("lines")
    var lines: List<LineInfoInterface> = emptyList()
        private set
    var callbackHandler: LineLayerCallbackInterface? = null
        private set

    fun asLayerInterface() = layer

    fun setLines(lines: ArrayList<LineInfoInterface>) {
        this.lines = ArrayList(lines)
    }

    /**
     * Nothing in this stub calls the stored handler, whereas mapscore calls onLineClickConfirmed
     * when a drawn line is tapped.
     */
    fun setCallbackHandler(handler: LineLayerCallbackInterface) {
        callbackHandler = handler
    }

    companion object {
        @JvmStatic
        fun create() = LineLayerInterface()
    }
}
