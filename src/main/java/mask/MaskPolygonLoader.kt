package mask

import android.content.Context
import app.ui.SwitzerlandPolygons

/**
 * The first mask of the base map, before the view reports its bounds: the coarsest outline.
 */
object MaskPolygonLoader {
    /**
     * MaskPolygonLoader keeps no copy of the polygon between calls.
     */
    fun load(context: Context) = SwitzerlandPolygons.coarsestPolygon(context)
}
