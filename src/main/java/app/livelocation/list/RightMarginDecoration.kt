/*
 * Adds a fixed pixel inset only to the right edge of every RecyclerView item; the left, top and
 * bottom offsets stay unchanged.
 */
package app.livelocation.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RightMarginDecoration(private val horizontalMarginInPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        outRect.right = horizontalMarginInPx
    }
}
