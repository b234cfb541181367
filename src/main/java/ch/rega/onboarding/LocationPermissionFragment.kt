/*
 * Runs the last onboarding step, which asks for fine location and then the phone-call permission
 * one after the other before ending onboarding. The button starts requestLocationPermission; its
 * result, from the system dialog or the already-granted shortcut, goes to
 * onLocationPermissionResult, which starts the same check for CALL_PHONE. onCallPermissionResult
 * then calls finishOnboarding on the activity-scoped view model. Neither grant result is read, so
 * a denial does not stop the flow.
 */
package ch.rega.onboarding

import analytics.Analytics
import analytics.AnalyticsScreen
import app.binding.ComposeIncludeBinding
import pages.OnboardingPageContent
import viewmodel.OnboardingPage
import viewmodel.OnboardingViewModel
import base.BaseFragment
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels

/**
 * Location permission onboarding screen.
 */
class LocationPermissionFragment : BaseFragment() {

    companion object {
        fun newInstance() = LocationPermissionFragment()
    }

    /**
     * Scoped to the hosting activity, so finishOnboarding reaches the same view model instance
     * that the other onboarding screens share.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()

    /**
     * Both launchers are registered as field initializers because AndroidX requires registration
     * before the fragment is started. Each callback passes the user's grant result on to the next
     * step of the chain.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onLocationPermissionResult(isGranted)
    }

    private val callPhonePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onCallPermissionResult(isGranted)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = ComposeIncludeBinding.inflate(inflater, container, false)

        binding.include.toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.previewComposeView.setContent {
            composeContent()
        }

        binding.button.setOnClickListener {
            requestLocationPermission()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(AnalyticsScreen.OnboardingLocationPermission)
    }

    fun requestLocationPermission() {
        // If the permission is already held, no dialog is shown. The handler is called directly
        // with true, so both paths continue the same way.
        if (requireContext().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            locationPermissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            onLocationPermissionResult(true)
        }
    }

    // The phone permission is requested next, whatever the location result
    fun onLocationPermissionResult(granted: Boolean) {
        requestCallPermission()
    }

    /**
     * Follows the same pattern as the location step: launch the dialog only when the permission is
     * missing, otherwise report true straight away.
     */
    fun requestCallPermission() {
        if (requireContext().checkSelfPermission(android.Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {
            callPhonePermissionLauncher.launch(android.Manifest.permission.CALL_PHONE)
        } else {
            onCallPermissionResult(true)
        }
    }

    /**
     * granted is ignored, so onboarding ends whether or not the phone permission was given.
     */
    fun onCallPermissionResult(granted: Boolean) {
        viewModel.finishOnboarding()
    }

    @Composable
    private fun composeContent() {
        OnboardingPageContent(page = OnboardingPage.create())
    }
}
