/*
 * Draws a drawable inside a fixed 60 by 35 dp surface clipped to DiagonalShape, padded 16 dp left
 * and right and 6 dp top and bottom. The icon's look depends on whether a tint is given.
 */
package app.ui.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * ColoredLabel: icon inside a diagonal-shaped surface, tinted when a tint is given.
 */
@Composable
fun ColoredLabel(
    @DrawableRes iconResId: Int,
    iconTint: Color? = null,
    shapeColor: Color = AppTheme.ThemeTokens.surface,
) {
    // At 35 dp high, the diagonal cuts the bottom edge short by about 35 × tan 20° ≈ 12.7 dp, so
    // part of the right-hand padding sits over the slanted area.
    Surface(
        modifier = Modifier
            .width(60.dp)
            .height(35.dp),
        shape = DiagonalShape.shape,
        color = shapeColor
    ) {
        // Without a tint, Image is used instead of Icon, so the drawable keeps its own colors
        // rather than picking up Icon's default content-color tint.
        if (iconTint != null) {
            Icon(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 6.dp,
                    end = 16.dp,
                    bottom = 6.dp
                ),
                tint = iconTint
            )
        } else {
            Image(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 6.dp,
                    end = 16.dp,
                    bottom = 6.dp
                )
            )
        }
    }
}
