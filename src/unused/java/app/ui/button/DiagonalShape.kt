/*
 * Provides a Shape whose outline has a vertical left edge, a full-width top and a right edge that
 * slants inward toward the bottom. The path is rebuilt from the given size each time an outline is
 * requested.
 */
package app.ui.button

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

object DiagonalShape {

    val shape: Shape = object : Shape {

        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline {

            val path = Path().apply {
                moveTo(x = 0f, y = 0f)
                lineTo(x = size.width, y = 0f)

                // Bottom-right corner is shifted left so the right edge slants by 20 degrees
                val heightDiff = size.height * Math.tan(Math.toRadians(20.0)).toFloat()

                // For example, a 35-high shape gets heightDiff ≈ 35 × 0.364 ≈ 12.7, so the
                // bottom-right point sits 12.7 left of the top-right one.
                lineTo(x = size.width - heightDiff, y = size.height)
                lineTo(x = 0f, y = size.height)

                close()
            }

            // Generic is used because the path is not a rectangle or rounded rectangle.
            return Outline.Generic(path)
        }

        override fun toString(): String = "DiagonalRectangleShape"
    }
}
