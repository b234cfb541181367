package ch.rega.livelocation

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.binding.NumberPickerBinding
import app.binding.ProgressToolbarBinding
import app.profile.UserProfilePrefs
import base.BaseFragment
import ch.rega.onboarding.PhoneNumberInputFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import model.DurationOption
import model.LocationAvailability
import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import util.RemainingTimeFormatter
import ch.rega.R.color as ColorIds
import ch.rega.R.string as StringIds
import ch.rega.R.id as ViewIds

/**
 * Displays the screen to show and share the live location.
 */
class LiveLocationFragment : BaseFragment() {

    companion object {

        val TAG = "verification"

        /**
         * Factory method to create the fragment instance
         */
        fun newInstance(): LiveLocationFragment {
            return LiveLocationFragment()
        }

    }

    // region Variable declaration

    /**
     * [ViewModel] used to display the location sharing related information and actions
     */
    private val viewModel: LiveLocationViewModel by viewModels()

    /**
     * [ActivityResultLauncher] used to request the location permission
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onLocationPermissionResult)

    /**
     * [ActivityResultLauncher] used to request the notification permission
     */
    private val notificationLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onNotificationPermissionResult)

    // endregion

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window flag and color apply to the whole host activity and remain after this
        // fragment is replaced.
        requireActivity().window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(requireContext(), ColorIds.liveLocationStatusBar)
        }

        val binding = ProgressToolbarBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
        binding.contentLayout.setOnClickListener { onDurationClick(it) }
        binding.actionButton.setOnClickListener { onMainButtonClick(it) }
        // Observers are bound to viewLifecycleOwner so they detach when the view is destroyed, not
        // when the fragment is.
        viewModel.permissionState.observe(viewLifecycleOwner) { bindLocationAvailability(binding, it) }
        binding.include.actionButton.setOnClickListener { onLocationActionClick(it) }
        viewModel.sharing.observe(viewLifecycleOwner) { bindNotificationError(binding, it) }
        binding.buttonBar.button.setOnClickListener { onNotificationClick(it) }
        viewModel.selectedDuration.observe(viewLifecycleOwner) { bindDuration(binding, it) }
        // Two observers on uiState run in registration order; the location state is bound before
        // the error row.
        viewModel.uiState.observe(viewLifecycleOwner) { bindLocationState(binding, it) }
        viewModel.uiState.observe(viewLifecycleOwner) { bindErrorState(binding, it) }
        viewModel.remainingTime.observe(viewLifecycleOwner) { bindRemainingTime(binding, it) }
        binding.button.setOnClickListener { shareLocation(it) }
        binding.toolbarButton.setOnClickListener { onResetClick(it) }
        return binding.root
    }

    /**
     * Permission and service states are re-read on every resume because the user may change them
     * in system settings while away.
     */
    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(AnalyticsScreen.LivelocationShare)
        viewModel.updatePermissionState()
        viewModel.refreshServicesStatus()
    }

    // endregion

    // region Internal onClick interfaces

    /**
     * Callback invoked when the user taps the location permission action button. Launches the location
     * permission request or opens the location settings if necessary.
     */
    private fun onLocationActionClick(view: View) {
        when (viewModel.permissionState.value!!) {
            LocationAvailability.PERMISSION_DECLINED -> permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            LocationAvailability.SERVICE_DISABLED -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            LocationAvailability.AVAILABLE -> {
                // Nothing to do upon action click
            }
        }
    }

    private fun onNotificationClick(view: View) {
        // Below API 26 the app notification settings screen action is not available, so the tap
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // From API 33 the runtime prompt is used while not active; otherwise the settings screen
        // is opened, since the prompt may no longer appear after a denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !viewModel.isActive()) {
            notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            val intent: Intent = Intent()
                .setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, view.context.packageName)
            startActivity(intent)
        }
    }

    /**
     * Callback method to track location permission request result.
     * @param granted a boolean indicating whether the permission has been granted
     */
    private fun onLocationPermissionResult(granted: Boolean) {
        // On denial the app settings page is opened, because a repeated denial makes the system
        // skip the prompt.
        if (granted) {
            viewModel.updatePermissionState()
        } else {
            // Permission denied, redirect to app settings to allow it
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
        }
    }

    /**
     * Callback invoked when the user respond to the notification permission prompt
     */
    private fun onNotificationPermissionResult(granted: Boolean) {
        if (granted) {
            viewModel.refreshServicesStatus()
        } else {
            // Denial is recorded in the view model so the UI can reflect it; no settings screen is
            // opened.
            viewModel.setNotificationPermissionDenied(true)
        }
    }

    /**
     * Display a dialog to confirm stop sharing location.
     */
    private fun showResetDialog() {
        AlertDialog.Builder(requireContext())
                .setTitle(StringIds.resetDialogTitle)
                .setMessage(StringIds.resetDialogMessage)
                .setPositiveButton(StringIds.resetDialogConfirm) { dialog, which -> onResetConfirmed(dialog, which) }
                .setNegativeButton(StringIds.cancelLabel) { dialog, which -> ignoreDialog(dialog, which) }
                .create()
                .show()
    }

    /**
     * Reset dialog positive action handler.
     */
    private fun onResetConfirmed(dialog: DialogInterface, which: Int) {
        Analytics.trackEvent(AnalyticsEvent.ResetLocation)
        // The first lambda handles failure, the trailing one success; only success closes the
        // activity.
        viewModel.deactivateLiveLocation({ showResetError(it) }) { finishActivity() }
    }

    /**
     * Method invoked when the remote reset request fails. Displays a toast with a generic error message.
     */
    private fun showResetError(exception: Exception) {
        Toast.makeText(requireContext(), StringIds.errorGeneric, Toast.LENGTH_LONG).show()
    }

    /**
     * Closes this activity when the location is successfully reset.
     */
    private fun finishActivity() {
        requireActivity().finish()
    }

    /**
     * Negative reset dialog action handler.
     */
    private fun ignoreDialog(dialog: DialogInterface, which: Int) {
        // Do nothing
    }

    /**
     * Spawns a picker to select the sharing duration.
     */
    private fun showDurationPicker() {
        val sheet = BottomSheetDialog(requireContext())
        val options = viewModel.durationOptions
        val binding = NumberPickerBinding.inflate(sheet.layoutInflater, null, false)
        // The minus button cancels the sheet without changing the selection; the plus button
        // confirms it.
        binding.minusButton.setOnClickListener { dismissSheet(sheet, it) }
        binding.plusButton.setOnClickListener { onDurationSelected(options, binding, sheet, it) }
        // The picker indexes the options list, so the range runs from 0 to size - 1 and the
        // formatter maps each index to its label.
        binding.numberPicker.minValue = 0
        binding.numberPicker.maxValue = options.size - 1
        binding.numberPicker.wrapSelectorWheel = false
        binding.numberPicker.setFormatter { formatDuration(options, it) }
        // If the selected duration is not in the list, indexOf returns -1 and the picker clamps
        // the value.
        binding.numberPicker.value = options.indexOf(viewModel.selectedDuration.value)
        sheet.setContentView(binding.root)
        sheet.show()
    }

    private fun dismissSheet(sheet: BottomSheetDialog, view: View) {
        sheet.cancel()
    }

    private fun onDurationSelected(options: List<DurationOption>, binding: NumberPickerBinding, sheet: BottomSheetDialog, view: View) {
        viewModel.selectedDuration.postValue(options[binding.numberPicker.value])
        sheet.dismiss()
    }

    private fun formatDuration(options: List<DurationOption>, index: Int): String {
        return options[index].label
    }

    // endregion

    // region Location sharing settings

    /**
     * Method called each time the shared duration is changed. Refresh the UI with the currently selected
     * duration.
     */
    private fun bindDuration(binding: ProgressToolbarBinding, option: DurationOption) {
        binding.detail.text = option.label
        // Shows the end time for the chosen duration, e.g. now plus 30 minutes gives a time 1 800
        // 000 ms ahead.
        val remainingTime = System.currentTimeMillis() + option.duration.toMillis()
        binding.subtitle.text = RemainingTimeFormatter.format(remainingTime, requireContext())
    }

    private fun bindLocationState(binding: ProgressToolbarBinding, state: ActivationState) {
        when (state) {
            is ActivationState.Deactivated -> {
                binding.contentLayout.isClickable = false
                // A blank space keeps the button's height while the progress bar is shown in its
                // place.
                binding.actionButton.text = " "
                binding.progressBar.visibility = View.VISIBLE
            }
            is ActivationState.Activating,
            is ActivationState.ActivationFailed -> {
                binding.toolbarTitle.visibility = View.VISIBLE
                binding.linearLayout.visibility = View.VISIBLE
                binding.contentLayout.isClickable = true
                binding.toolbarLayout.visibility = View.GONE
                binding.bottomLayout.visibility = View.GONE
                binding.actionButton.text = getString(StringIds.activatingLabel)
                binding.progressBar.visibility = View.GONE
            }
            is ActivationState.Activated -> {
                binding.toolbarTitle.visibility = View.GONE
                binding.linearLayout.visibility = View.GONE
                binding.toolbarLayout.visibility = View.VISIBLE
                binding.bottomLayout.visibility = View.VISIBLE
                binding.actionButton.text = getString(StringIds.activatedLabel)
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun bindErrorState(binding: ProgressToolbarBinding, state: ActivationState) {
        if (state is ActivationState.ActivationFailed) {
            binding.buttonLayout.visibility = View.VISIBLE
            // The caption combines the generic error with the exception message, e.g. "Error
            // (timeout)".
            binding.caption.text = getString(StringIds.errorGeneric) + " (" + state.error.localizedMessage + ")"
        } else {
            binding.buttonLayout.visibility = View.GONE
        }
    }

    /**
     * Method triggered to refresh the displayed remaining time.
     */
    private fun bindRemainingTime(binding: ProgressToolbarBinding, remainingTime: Long) {
        binding.title.text = RemainingTimeFormatter.format(remainingTime, requireContext())
    }

    /**
     * Method invoked when the share button is tapped. Opens a chooser dialog to share the sharing URL.
     */
    private fun shareLocation(view: View) {
        Analytics.trackEvent(AnalyticsEvent.ShareLocation)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The text is the prefix and the share URL on separate lines.
        intent.putExtra(Intent.EXTRA_TEXT, getString(StringIds.shareMessagePrefix) + "\n" + viewModel.buildShareUrl())
        intent.type = "text/plain"
        // A null title lets the system chooser use its default heading.
        startActivity(Intent.createChooser(intent, null))
    }

    // endregion

    private fun onResetClick(view: View) {
        showResetDialog()
    }

    // region Button onClick handlers

    /**
     * Method called when the user taps on the back button. Finishes the activity.
     */
    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    private fun onDurationClick(view: View) {
        showDurationPicker()
    }

    /**
     * Callback invoked when the user taps on the main button. The action performed depends on whether
     * the phone number is verified and on the current activation state.
     */
    private fun onMainButtonClick(view: View) {
        val userProfile = UserProfilePrefs.getInstance(requireContext())
        // Without a verified phone number, phone input is shown instead and added to the back
        // stack so back returns here.
        if (userProfile.isPhoneNumberVerified) {
            when (viewModel.uiState.value!!) {
                is ActivationState.ActivationFailed -> {
                    Analytics.trackEvent(AnalyticsEvent.ActivateLocation)
                    viewModel.activateLiveLocation()
                }
                is ActivationState.Activating -> {
                    Analytics.trackEvent(AnalyticsEvent.ActivateLocation)
                    viewModel.activateLiveLocation()
                }
                is ActivationState.Deactivated -> { }
                is ActivationState.Activated -> requireActivity().finish()
            }
        } else {
            parentFragmentManager
                    .beginTransaction()
                    .replace(ViewIds.fragment_container, PhoneNumberInputFragment.newInstance(isOnboarding = false))
                    .addToBackStack(TAG)
                    .commit()
        }
    }

    /**
     * Method invoked when the location state changes, to update the location action view.
     */
    private fun bindLocationAvailability(binding: ProgressToolbarBinding, availability: LocationAvailability) {
        // The availability banner shows for declined permission or disabled services, and the main
        // button is enabled only when location is available.
        binding.topFrame.visibility = if (availability != LocationAvailability.AVAILABLE) View.VISIBLE else View.GONE
        binding.actionButton.isEnabled = availability == LocationAvailability.AVAILABLE
    }

    private fun bindNotificationError(binding: ProgressToolbarBinding, hasError: Boolean) {
        // The notification row is hidden when the value is true and shown when false.
        binding.bottomFrame.visibility = if (hasError) View.GONE else View.VISIBLE
    }

    // endregion

}
