/*
 * Holds one shared composable lambda that draws a heading and two feature rows built from the
 * update_modal string resources, all in the theme's tertiary text style. Because the lambda lives
 * in an object, every caller reuses the same instance, while strings and icons are still resolved
 * at each composition.
 */
package app.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.button.AppTheme
import app.ui.button.tertiaryTextColor

/**
 * Composable content kept as a single shared instance.
 */
internal object SingletonComposables {

    // title followed by two feature lines, each with a checkmark icon
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(AppTheme.Spacing.contentPadding)
        ) {
            // The heading reuses the update_modal_button string and the same tertiary style as the
            // feature lines.
            Text(
                text = stringResource(R.string.update_modal_button),
                style = tertiaryTextColor(AppTheme.typography)
            )
            // titleSpacing separates the heading from the first row, whereas the two rows are
            // separated by contentPadding.
            Spacer(
                modifier = Modifier.height(AppTheme.Spacing.titleSpacing)
            )
            Row {
                // Decorative icon, so contentDescription is null and accessibility services skip
                // it; the text beside it carries the meaning.
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark_25dp),
                    contentDescription = null,
                    tint = AppTheme.Icon.tint
                )
                // Horizontal gap between icon and text, the same iconSpacing in both rows.
                Spacer(
                    modifier = Modifier.width(AppTheme.Spacing.iconSpacing)
                )
                Text(
                    text = stringResource(R.string.update_modal_features_line_1),
                    style = tertiaryTextColor(AppTheme.typography)
                )
            }
            Spacer(
                modifier = Modifier.height(AppTheme.Spacing.contentPadding)
            )
            // Repeats the first row's layout with only the string changed, so a layout change has
            // to be made in both rows.
            Row {
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark_25dp),
                    contentDescription = null,
                    tint = AppTheme.Icon.tint
                )
                Spacer(
                    modifier = Modifier.width(AppTheme.Spacing.iconSpacing)
                )
                Text(
                    text = stringResource(R.string.update_modal_features_line_2),
                    style = tertiaryTextColor(AppTheme.typography)
                )
            }
        }
    }
}
