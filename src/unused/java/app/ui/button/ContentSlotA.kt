/*
 * Holds one composable lambda that draws the primary_icon drawable as an Icon tinted with
 * icon_tint and with an empty content description. ContentSlots wraps it as slotA.
 */
package app.ui.button

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.resources.ColorIds
import app.resources.ThemeColors

object ContentSlotA {

    val instance: @Composable () -> Unit = {
        Icon(
            painter = painterResource(ColorIds.primary_icon),
            contentDescription = "",
            tint = colorResource(ThemeColors.icon_tint)
        )
    }
}
