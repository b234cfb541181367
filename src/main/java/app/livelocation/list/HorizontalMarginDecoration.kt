/*
 * Gives every RecyclerView item the same fixed pixel inset on both its left and right edges,
 * leaving the top and bottom offsets unchanged.
 */
package app.livelocation.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalMarginDecoration(private val horizontalMarginInPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        outRect.left = horizontalMarginInPx
        outRect.right = horizontalMarginInPx
    }
}
