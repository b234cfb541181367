/*
 * Shows a Compose welcome page: the app header, a title and text from string resources, and a
 * start button. The button adds OnboardingFragment through the fragment manager this fragment
 * belongs to, using this fragment's id as the container.
 */
package ch.rega.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.ui.button.AppButton
import app.ui.button.AppScreen
import app.ui.button.AppTheme
import app.ui.button.ScreenHeader
import app.ui.button.VerticalSpacer
import app.ui.button.filledBlueButton
import app.util.addFragment
import base.BaseFragment
import ch.rega.R.string as StringIds

/**
 * First onboarding screen: welcomes the user and leads to the "how it works" step.
 */
class OnboardingWelcomeFragment : BaseFragment() {

    companion object {
        fun newInstance() = OnboardingWelcomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppScreen {
                    Column(Modifier.fillMaxSize()) {
                        ScreenHeader()
                        // Only this inner column is padded, so the header above spans the full
                        // width.
                        Column(Modifier.padding(AppTheme.Spacing.pageHorizontal)) {
                            Text(stringResource(StringIds.welcome_title), style = AppTheme.Typography.title)
                            VerticalSpacer(AppTheme.Spacing.medium)
                            Text(stringResource(StringIds.welcome_text), style = AppTheme.Typography.body)
                            VerticalSpacer(AppTheme.Spacing.large)
                            AppButton.Variants.filledBlueButton(stringResource(StringIds.welcome_start)) {
                                // The labelled this is needed because a plain this here would not
                                // be the fragment; a fragment's id is the id of the container it
                                // was added to.
                                parentFragmentManager.addFragment(this@OnboardingWelcomeFragment.id, OnboardingFragment.newInstance())
                            }
                        }
                    }
                }
            }
        }
}
