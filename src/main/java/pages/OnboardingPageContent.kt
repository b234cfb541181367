/*
 * Lays out one onboarding page from its image and string resources. They sit in a padded column
 * centred on the horizontal axis, with theme spacers between the parts.
 */
package pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.button.AppTheme
import app.ui.button.VerticalSpacer
import viewmodel.OnboardingPage

/** An onboarding page: its picture centred above its title and text. */
@Composable
fun OnboardingPageContent(page: OnboardingPage) {
    Column(Modifier.padding(horizontal = AppTheme.Spacing.pageHorizontal), horizontalAlignment = Alignment.CenterHorizontally) {
        VerticalSpacer(AppTheme.Spacing.large)
        // With a null content description the picture counts as decoration, so screen readers read
        // only the title and the text.
        Image(painterResource(page.image), contentDescription = null)
        VerticalSpacer(AppTheme.Spacing.large)
        // Title and text are resource ids of the page, resolved for the current locale.
        Text(stringResource(page.title), style = AppTheme.Typography.title)
        VerticalSpacer(AppTheme.Spacing.medium)
        Text(stringResource(page.text), style = AppTheme.Typography.body)
    }
}
