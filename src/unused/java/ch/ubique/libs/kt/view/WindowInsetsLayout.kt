package ch.ubique.libs.kt.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children

import ch.ubique.libs.kt.R

/**
 * Layout which applies the window insets to itself.
 *
 * Use the insetEdges attribute ([R.attr.insetEdges]) to set for which edges the insets should be
 * applied, or set it programmatically with [setInsets].
 */
public class WindowInsetsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    // Bit flags: 1 = left, 2 = top, 4 = right, 8 = bottom
    private var insetEdges: Int

    /**
     * The attribute defaults to 0, so without it no edge is padded and all insets pass to
     * children.
     */
    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.WindowInsetsLayout, 0, 0)
        insetEdges = array.getInteger(R.styleable.WindowInsetsLayout_insetEdges, 0)
        array.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Insets may have been dispatched before attach; asking again makes the padding reflect
        // this window.
        requestApplyInsets()
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets? {
        val compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val systemBarInsets = compatInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Each edge keeps its system bar inset only when its flag is set, e.g. insetEdges 10 keeps
        // top and bottom.
        val consumedInsets =
            Rect(
                if (insetEdges and 1 != 0) systemBarInsets.left else 0,
                if (insetEdges and 2 != 0) systemBarInsets.top else 0,
                if (insetEdges and 4 != 0) systemBarInsets.right else 0,
                if (insetEdges and 8 != 0) systemBarInsets.bottom else 0,
            )

        // Padding replaces any padding set earlier, on every edge, including unflagged edges set
        // to 0.
        setPadding(consumedInsets.left, consumedInsets.top, consumedInsets.right, consumedInsets.bottom)

        // We only propagate the insets to children if we don't consume all of them.
        // If we do consume all of them, we can skip that operation.
        if (insetEdges != 15) {
            // Propagate insets which were not consumed here to the children
            val remainingSystemBars = WindowInsetsCompat.Builder(compatInsets)
                .setInsets(
                    WindowInsetsCompat.Type.systemBars(),
                    Insets.of(
                        systemBarInsets.left - consumedInsets.left,
                        systemBarInsets.top - consumedInsets.top,
                        systemBarInsets.right - consumedInsets.right,
                        systemBarInsets.bottom - consumedInsets.bottom,
                    )
                )
                .build()

            // Children get the insets minus what became padding, so no edge is padded twice.
            for (child in children) {
                child.dispatchApplyWindowInsets(remainingSystemBars.toWindowInsets())
            }
        }

        // The children got their insets above, so consumed insets are returned and the framework
        // does not dispatch the full insets to them again.
        return WindowInsetsCompat.CONSUMED.toWindowInsets()
    }

    /**
     * Sets the edges for which the insets are applied.
     */
    public fun setInsets(insetEdges: Int) {
        // Takes the same bit flags as the attribute; requesting insets reapplies padding right
        // away.
        this.insetEdges = insetEdges
        requestApplyInsets()
    }

    public companion object
}
