package ch.rega.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout

/**
 * LinearLayout that hands the same window insets to every child, instead of stopping at the first
 * child that consumes them.
 */
class WindowInsetsMultiplexerLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        for (i in 0 until childCount) {
            // Each child gets its own copy, so a child that consumes insets cannot change what the
            // next child receives.
            getChildAt(i).dispatchApplyWindowInsets(WindowInsets(insets))
        }
        // Returns the insets as given, not as any child consumed them.
        return insets
    }
}
