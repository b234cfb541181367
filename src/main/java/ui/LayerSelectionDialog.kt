/*
 * Draws the map layer picker. A surface holds a close button in the top-right corner and, below a
 * title, two image cards of equal width for the summer and the winter layer. The selection is
 * Compose state seeded once from selected. Each card click first reports its layer to
 * onSummerMapToggled and then moves the highlight. LayerItem marks the selected card with
 * elevation, full opacity and accent-coloured texts.
 */
package ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.AppTheme
import ch.rega.R.drawable as DrawableIds
import ch.rega.R.string as StringIds

/**
 * Summer or winter overlay, side by side; the selection starts from [selected] and then follows
 * the clicks. Each click tells the caller first, then moves the highlight.
 */
@Composable
fun LayerSelectionDialogWrapper(
    selected: Boolean,
    onDismiss: () -> Unit,
    onSummerMapToggled: (Boolean) -> Unit,
) {
    Surface {
        Box(Modifier.fillMaxWidth()) {
            // The button only calls onDismiss; closing the dialog is up to the caller.
            IconButton(onDismiss, Modifier.align(Alignment.TopEnd).padding(top = 10.dp, end = 10.dp)) {
                Icon(painterResource(DrawableIds.close_icon), "", tint = AppTheme.Colors.iconTint)
            }
            Column(Modifier.fillMaxWidth().padding(20.dp)) {
                Text(stringResource(StringIds.layerDialogTitle), color = AppTheme.Colors.textPrimary, style = AppTheme.Typography.label)
                // remember keeps the first value, so a later change of selected does not reset the
                // highlight while this stays in the composition.
                var isSummerSelected by remember { mutableStateOf(selected) }
                Row(Modifier.fillMaxWidth().padding(vertical = 30.dp), Arrangement.Center) {
                    // weight(1f) on both items splits the width left after the 20 dp spacer evenly
                    // between them.
                    LayerItem(
                        DrawableIds.summer_layer_icon,
                        stringResource(StringIds.layerOptionTitle),
                        stringResource(StringIds.summerLayerSubtitle),
                        Modifier.weight(1f),
                        isSummerSelected,
                    ) {
                        // A tap on the card that is already selected still calls the callback with
                        // the same value.
                        onSummerMapToggled(true)
                        isSummerSelected = true
                    }
                    Spacer(Modifier.width(20.dp))
                    // It is passed the negation of the same flag, so exactly one card is
                    // highlighted at any time.
                    LayerItem(
                        DrawableIds.winter_layer_icon,
                        stringResource(StringIds.layerOptionTitle),
                        stringResource(StringIds.winterLayerSubtitle),
                        Modifier.weight(1f),
                        !isSummerSelected,
                    ) {
                        onSummerMapToggled(false)
                        isSummerSelected = false
                    }
                }
            }
        }
    }
}

/**
 * The opt-in is needed for the Card overload that takes an onClick.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun LayerItem(
    icon: Int,
    title: String,
    subtitle: String,
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The selected card has 10 dp elevation and full opacity; the other is flat and drawn at
        // 0.75 alpha.
        Card(onClick, elevation = if (selected) 10.dp else 0.dp) {
            Image(painterResource(icon), "", alpha = if (selected) 1.0f else 0.75f)
        }
        // Title and subtitle share this colour, so both change with the selection.
        val color = if (selected) AppTheme.Colors.accent else AppTheme.Colors.textPrimary
        Text(title, Modifier.padding(top = 15.dp), color, style = AppTheme.Typography.cardTitle)
        Text(subtitle, color = color, style = AppTheme.Typography.label)
    }
}
