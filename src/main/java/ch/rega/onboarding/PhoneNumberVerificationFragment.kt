/*
 * Shows the code-entry step of phone verification: it shows the number, takes the code, and lets
 * the user resend it, verify it and then continue. It shares the activity-scoped view model with
 * the input screen. A Compose view draws the number, code field and resend control from its
 * LiveData, while the toolbar, loading indicator and action button follow verificationState
 * through observers. The action button's effect depends on the current state, and Verified saves
 * the number and either continues onboarding or leaves the settings flow. Leaving through the
 * toolbar or back resets the view model, except in Verifying and Verified, where both are blocked.
 */
package ch.rega.onboarding

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.binding.PhoneNumberVerificationBinding
import base.BaseFragment
import ch.rega.livelocation.LiveLocationFragment
import ch.rega.phonenumberverification.PhoneNumberVerificationActivity
import app.util.addFragment
import phoneverification.PhoneNumberVerificationState
import phoneverification.PhoneNumberVerificationViewModel
import ch.rega.R.drawable as ColorIds
import ch.rega.R.string as StringIds
import app.ui.button.AppScreen
import phoneverification.ui.PhoneVerificationContent

class PhoneNumberVerificationFragment : BaseFragment() {

    companion object {
        /**
         * Holds the same string as PhoneNumberInputFragment.isOnboardingKey; onResume and
         * finishVerification read that constant, which works only while the two strings match.
         */
        val isOnboardingKey = "isOnboarding"

        fun newInstance(isOnboarding: Boolean) = PhoneNumberVerificationFragment().apply {
            arguments = Bundle().apply {
                putBoolean(isOnboardingKey, isOnboarding)
            }
        }
    }

    /**
     * The same instance the input screen wrote the number and country into, so the code is
     * verified for that number.
     */
    private val viewModel: PhoneNumberVerificationViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PhoneNumberVerificationBinding.inflate(inflater, container, false)

        // enable / disable the back button
        viewModel.verificationState.observe(viewLifecycleOwner) {
            // Verifying and Verified hide the back arrow and make it do nothing, so a check in progress or
            // a finished verification cannot be left; other states cancel and go back.
            when (viewModel.verificationState.value) {
                is PhoneNumberVerificationState.Verifying, PhoneNumberVerificationState.Verified -> {
                    binding.phoneNumberVerificationToolbar.toolbar.setNavigationIcon(null)
                    binding.phoneNumberVerificationToolbar.toolbar.setNavigationOnClickListener {  }
                }
                else -> {
                    binding.phoneNumberVerificationToolbar.toolbar.setNavigationIcon(ColorIds.back)
                    binding.phoneNumberVerificationToolbar.toolbar.setNavigationOnClickListener {
                        cancelVerification()
                        // The view model is reset before the pop, so the reset state is already in
                        // place when the input screen observes it again.
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        }

        viewModel.apply {

            binding.composeView.setContent {
                // The composable recomposes whenever one of these LiveData values changes; "" and
                // false are used until the first value arrives.
                val displayPhoneNumber by displayNumber.observeAsState("")
                val verificationCode by viewModel.verificationCode.observeAsState("")
                val requestWaitingTimeFinished by canRequestResend.observeAsState(false)
                // The CodeSent default covers the first frame before the LiveData has delivered a
                // value.
                val verificationState by viewModel.verificationState.observeAsState(PhoneNumberVerificationState.CodeSent)

                AppScreen {
                    PhoneVerificationContent(
                        displayNumber = displayPhoneNumber,
                        verificationCode = verificationCode,
                        onCodeChange = { updateVerificationCode(it) },
                        verificationState = verificationState,
                        onResend = { reRequestVerificationCode() },
                        canRequestResend = requestWaitingTimeFinished
                    )
                }
            }

            // enable / disable the button
            canVerify.observe(viewLifecycleOwner) {
                // Enabled state comes only from canVerify; the state observers below change just
                // the label and the loading indicator.
                binding.actionButton.isEnabled = it
            }

            // if in loading state show progress
            verificationState.observe(viewLifecycleOwner) {
                binding.loading.visibility = when (it) {
                    // Verifying counts as busy here as well as Loading, which matches the hidden back
                    // button.
                    PhoneNumberVerificationState.Verifying, PhoneNumberVerificationState.Loading -> View.VISIBLE
                    else -> View.GONE
                }
            }

            // display state texts correctly
            verificationState.observe(viewLifecycleOwner) {
                // Used as an expression with no else branch, so every PhoneNumberVerificationState
                // case must be listed, and a new state will not compile until it is added here.
                binding.actionButton.text = when (it) {
                    is PhoneNumberVerificationState.Idle, is PhoneNumberVerificationState.Loading -> " "
                    is PhoneNumberVerificationState.RequestError -> getString(StringIds.verify)
                    is PhoneNumberVerificationState.CodeSent -> getString(StringIds.verify)
                    is PhoneNumberVerificationState.Verifying -> " "
                    is PhoneNumberVerificationState.NotFound -> getString(StringIds.verify)
                    is PhoneNumberVerificationState.VerifyError -> getString(StringIds.verify)
                    is PhoneNumberVerificationState.Verified -> getString(StringIds.next)
                }
            }

        }

        binding.actionButton.setOnClickListener {
            when (viewModel.verificationState.value) {
                is PhoneNumberVerificationState.Idle -> { check(false) { "PhoneNumberVerificationState.INIT" } }
                is PhoneNumberVerificationState.Loading -> Unit
                is PhoneNumberVerificationState.RequestError -> {
                    // After a request error the button sends the code again instead of verifying.
                    viewModel.reRequestVerificationCode()
                }
                is PhoneNumberVerificationState.CodeSent -> {
                    viewModel.verifyCode()
                }
                is PhoneNumberVerificationState.Verifying -> Unit
                is PhoneNumberVerificationState.NotFound -> {
                    // NotFound and VerifyError retry verification with the code currently held in
                    // the view model.
                    viewModel.verifyCode()
                }
                is PhoneNumberVerificationState.VerifyError -> {
                    viewModel.verifyCode()
                }
                is PhoneNumberVerificationState.Verified -> {
                    finishVerification()
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reads the input fragment's key constant, which has the same value this class's
        // newInstance stored; requireArguments throws if there are no arguments.
        if (requireArguments().getBoolean(PhoneNumberInputFragment.isOnboardingKey)) {
            Analytics.trackScreen(AnalyticsScreen.OnboardingPhonenumberVerification)
        }
        else {
            Analytics.trackScreen(AnalyticsScreen.SettingsPhonenumberVerification)
        }
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes back in Verifying and Verified; otherwise the verification is reset
        // before default handling.
        return when (viewModel.verificationState.value) {
            is PhoneNumberVerificationState.Verifying, PhoneNumberVerificationState.Verified -> true
            else -> {
                cancelVerification()
                super.onBackPressed()
            }
        }
    }

    private fun finishVerification() {

        // The number is saved before either branch runs, so both the onboarding and the settings
        // paths keep it.
        viewModel.savePhoneNumber()

        // Missing arguments are treated as onboarding, which continues to the location permission
        // screen in the same container.
        if (arguments?.getBoolean(PhoneNumberInputFragment.isOnboardingKey) ?: true) {
            parentFragmentManager.addFragment(id, LocationPermissionFragment.newInstance())
        }
        else {
            // The settings path records a Back event before leaving.
            Analytics.trackEvent(AnalyticsEvent.Back)
            if (activity is PhoneNumberVerificationActivity) {
                activity?.finish()
            }
            else {
                // Pops every entry above the one named LiveLocationFragment.TAG and that entry
                // too, which removes the input and verification screens together.
                parentFragmentManager.popBackStack(
                    LiveLocationFragment.TAG,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }

    }

    private fun cancelVerification() {
        // Resets the shared view model so that returning to the input screen does not replay CodeSent
        // and jump straight back here.
        viewModel.reset()
    }

}
