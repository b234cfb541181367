/*
 * Draws the confirmation sheet's body: an icon with a title, a description, a filled primary
 * button and a text button. The single boolean chooses both the title string and the primary
 * button label. The content raises no events of its own. It only forwards taps to the two
 * callbacks, leaving dismissal and result handling to the caller.
 */
package app.solrilin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solrilin.model.R
import app.ui.button.AppIcon
import app.ui.button.AppButton
import app.ui.button.AppTheme
import app.ui.button.filledWhiteButton

@Composable
fun ConfirmationContentShow(
    confirmed: Boolean,
    onConfirmed: () -> Unit,
    onCancelled: () -> Unit
) {
    // Passes the arguments through unchanged to the composable that builds the layout.
    ConfirmationContent(confirmed, onConfirmed, onCancelled)
}

@Composable
fun ConfirmationContent(
    confirmed: Boolean,
    onConfirmed: () -> Unit,
    onCancelled: () -> Unit
) {
    Surface(color = AppTheme.Colors.primary) {
        // There is end padding but no start padding, so each child adds its own start inset.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = AppTheme.Spacing.normal,
                    bottom = AppTheme.Spacing.mediumLarge,
                    end = AppTheme.Spacing.normal
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Icon drawable with the foreground tint and background color passed in that
                // order.
                AppIcon(
                    R.drawable.feature_call_confirmation_bottom_sheet_key_picture,
                    AppTheme.Colors.onPrimary,
                    AppTheme.Colors.iconBackground
                )
                // The 1f weight gives the title all the row width left after the icon, so long
                // text wraps instead of pushing the icon out.
                Text(
                    text = stringResource(
                        if (confirmed) {
                            // When the flag is true, the approve title is shown, and it pairs with
                            // the confirmation button label below.
                            R.string.proposed_confirmationd_text_to_approve
                        } else {
                            R.string.proposed_confirmationd_text_to_decline
                        }
                    ),
                    style = AppTheme.typography.title(),
                    color = AppTheme.Colors.onPrimary,
                    modifier = Modifier.weight(1f).padding(start = 10.dp)
                )
            }
            // These spacers set the vertical rhythm between the title row, description and button:
            // normal, then mediumLarge, then normal.
            Spacer(modifier = Modifier.height(AppTheme.Spacing.normal))
            Text(
                text = stringResource(R.string.meeting_confirmation_description),
                style = AppTheme.typography.body(),
                color = AppTheme.Colors.onPrimary,
                modifier = Modifier.padding(start = AppTheme.Spacing.normal).fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(AppTheme.Spacing.mediumLarge))
            // Whatever the flag chooses for the label, a tap calls onConfirmed. So with the flag
            // false, the decline label is shown, and tapping it still confirms.
            AppButton.Variants.filledWhiteButton(
                text = stringResource(
                    if (confirmed) {
                        R.string.meeting_confirmation_button_confirmation_call
                    } else {
                        R.string.meeting_confirmation_button_decline_call
                    }
                ),
                textColor = AppTheme.Colors.primary,
                modifier = Modifier.padding(start = 10.dp),
                onClick = { onConfirmed() },
            )
            Spacer(modifier = Modifier.height(AppTheme.Spacing.normal))
            // The defer action calls onCancelled, which leaves the result as not confirmed.
            AppTheme.Buttons.TextButton(
                text = stringResource(R.string.meeting_confirmation_button_defer),
                modifier = Modifier.padding(start = 10.dp),
                onClick = { onCancelled() },
            )
        }
    }
}
