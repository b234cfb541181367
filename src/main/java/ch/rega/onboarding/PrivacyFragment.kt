/*
 * Shows the privacy consent screen: localized legal text loaded from assets, plus an analytics
 * checkbox that starts checked, both rendered with Compose. A local flag shared by the checkbox
 * callback and the button listener records whether the user touched the checkbox. On continue,
 * analytics is switched on only if the flag is still false. Then UPDATE mode finishes onboarding,
 * and any other mode moves on to the name screen.
 */
package ch.rega.onboarding

import analytics.Analytics
import analytics.AnalyticsScreen
import app.binding.ComposeButtonBinding
import app.infotab.RenderMarkdownLine
import app.ui.button.CheckboxRow
import ch.rega.R.string as StringIds
import app.util.AssetReader
import app.util.addFragment
import viewmodel.OnboardingMode
import viewmodel.OnboardingViewModel
import base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels

/**
 * Onboarding screen for privacy consent.
 */
class PrivacyFragment : BaseFragment() {

    companion object {
        fun newInstance() = PrivacyFragment()
    }

    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = ComposeButtonBinding.inflate(inflater, container, false)

        binding.include.toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Load legal text
        val legalTextKey = "legal/legal_" + getString(StringIds.legalFileSuffix)
        val legalText = AssetReader.readLines(legalTextKey, requireContext())
        
        // Track if user changed initial Firebase checkbox state
        var userHasChangedInitialFirebaseSetting = false
        
        binding.previewComposeView.setContent {
            // The callback ignores the Boolean it receives, so any change sets the flag, even
            // unchecking and then checking again.
            composeLegalContent(legalText, onFirebaseSettingChanged = { userHasChangedInitialFirebaseSetting = true })
        }

        binding.button.setOnClickListener {
            // Enable analytics unless the user changed the checkbox
            if (!userHasChangedInitialFirebaseSetting) {
                Analytics.setEnabled(true, requireContext())
            }
            // Check onboarding mode
            // In UPDATE mode onboarding ends here; otherwise the flow continues with the name
            // screen.
            if (viewModel.mode == OnboardingMode.UPDATE) {
                viewModel.finishOnboarding()
            } else {
                parentFragmentManager.addFragment(id, NameEditFragment.newInstance())
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(AnalyticsScreen.OnboardingPrivacy)
    }

    @Composable
    fun composeLegalContent(lines: List<String>, onFirebaseSettingChanged: (Boolean) -> Unit) {
        Column(
            modifier = Modifier.padding(start = 5.dp, end = 5.dp, top = 15.dp, bottom = 20.dp)
        ) {
            // Firebase analytics checkbox, initially checked
            CheckboxRow(
                Modifier.padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 30.dp),
                true,
                onFirebaseSettingChanged,
            )

            // Each line is rendered together with the line that follows it
            val linePairs = lines.zipWithNext().toMutableList()
            // zipWithNext leaves the last line without a partner, so it is paired with an empty
            // string. For example, [a, b, c] gives (a,b), (b,c), (c,""). An empty file makes
            // last() throw.
            linePairs.add(Pair(lines.last(), ""))
            linePairs.forEach { (line, nextLine) ->
                RenderMarkdownLine(line, nextLine)
            }
        }
    }
}
