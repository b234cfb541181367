/*
 * Renders a label and a switch side by side with a caption underneath, and stores each toggle
 * through Analytics. By default the switch starts from Analytics.isEnabled(). Every change updates
 * the local switch state first, then calls Analytics.setEnabled with the current context, and only
 * then calls the optional callback. Because the state is kept in rememberSaveable, it survives
 * configuration changes.
 */
package app.ui.button

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Switch
import ch.rega.R.string as StringIds
import analytics.Analytics

/**
 * CheckboxRow: labeled switch whose state is stored through [Analytics], with a caption below.
 */
@Composable
fun CheckboxRow(
    modifier: Modifier = Modifier,
    initialChecked: Boolean = Analytics.isEnabled(),
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    Column(modifier = modifier) {
        // Row with label and switch
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Label (takes remaining space)
            Text(
                text = stringResource(StringIds.dark_mode),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp),
                style = primaryTextColor(AppTheme.colors)
            )

            // Remember state
            val checkedState = rememberSaveable {
                // initialChecked is read only when no saved value exists, so passing a different
                // initialChecked on a later recomposition does not move the switch.
                mutableStateOf(initialChecked)
            }
            // The context is captured during composition because the click lambda runs outside
            // composition, where LocalContext cannot be read.
            val context = LocalContext.current

            // Switch wrapper
            Switch(
                checked = checkedState.value,
                onCheckedChange = { newValue ->
                    checkedState.value = newValue
                    Analytics.setEnabled(newValue, context)
                    onCheckedChange?.invoke(newValue)
                }
            )
        }

        // Caption displayed under the row
        Text(
            text = stringResource(StringIds.dark_mode_caption),
            modifier = Modifier.padding(top = 10.dp),
            style = secondaryTextColor(AppTheme.colors)
        )
    }
}
