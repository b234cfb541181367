/*
 * Builds the emergency call screen in Compose from a view model shared with the host activity.
 * While the view model reports CallingFor.Other, the screen asks whom the call is for, with one
 * button for the caller and one per person from the live locations; otherwise it shows the
 * check-in status. A cancel button and two view model events finish the activity: a phone number
 * event places the call first, a finished event just closes.
 */
package ch.rega.emergencycall

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ui.button.AppTheme
import app.ui.button.VerticalSpacer
import base.BaseFragment
import callmode.CallMode
import ch.rega.R.string as StringIds
import ch.rega.livelocation.SharedLiveLocationLiveData
import model.UpdateInterval

/**
 * Draws the emergency call screens from the activity's view model: whom the call is for, then
 * location, check-in and countdown; dials the number the view model emits.
 */
class EmergencyCallFragment : BaseFragment() {
    /**
     * create stores the flag in the arguments Bundle, which the system keeps when it recreates the
     * fragment.
     */
    companion object FACTORY {
        private const val ARG_WITHIN_FLIGHT_DISTANCE = "is_within_flight_distance"

        fun create(isWithinFlightDistance: Boolean) = EmergencyCallFragment().apply {
            arguments = bundleOf(ARG_WITHIN_FLIGHT_DISTANCE to isWithinFlightDistance)
        }
    }

    private val viewModel: EmergencyCallViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reads true when the argument is absent, as with an instance made without create.
        val isWithinFlightDistance = requireArguments().getBoolean(ARG_WITHIN_FLIGHT_DISTANCE, true)
        // A new live location source per view, tied to the fragment's lifecycleScope rather than
        // its view lifecycle.
        val liveLocations = SharedLiveLocationLiveData(requireContext(), UpdateInterval.NONE, lifecycleScope)
        return ComposeView(requireContext()).apply {
            setContent {
                // Until uiState emits, progress is Unspecified, which takes the status branch
                // below.
                val progress by viewModel.uiState.observeAsState(CheckinProgress(CallingFor.Unspecified))
                // An empty list until locations arrive, so at first only the button for the caller
                // shows.
                val people by liveLocations.observeAsState(emptyList())
                Column(
                    modifier = Modifier.fillMaxSize().background(AppTheme.Colors.background),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    drawModeSurface(mode = viewModel.callMode, isWithinFlightDistance = isWithinFlightDistance)
                    if (progress.callingFor == CallingFor.Other) {
                        Column(modifier = Modifier.fillMaxWidth().padding(30.dp)) {
                            Text(stringResource(StringIds.callingForWhom), style = AppTheme.typography.textBold)
                            VerticalSpacer(16.dp)
                            AppTheme.Buttons.filledBlueButton(stringResource(StringIds.callingForMe), Modifier.fillMaxWidth()) {
                                viewModel.skipLocationWait()
                            }
                            people.forEach { person ->
                                VerticalSpacer(10.dp)
                                // Each button passes its own list entry to onLiveLocationReceived;
                                // the label joins first and last name with a space.
                                AppTheme.Buttons.filledBlueButton("${person.firstName} ${person.lastName}", Modifier.fillMaxWidth()) {
                                    viewModel.onLiveLocationReceived(person)
                                }
                            }
                        }
                    } else {
                        drawCheckinStatus(
                            progress,
                            isHotCall = viewModel.callMode == CallMode.HOT,
                            isFinished = progress.countingDown == CheckinState.Finished
                        )
                    }
                    VerticalSpacer(30.dp)
                    // Cancels the check-in when the view model allows it, then finishes the
                    // activity in either case.
                    drawIconButton(AppTheme.Colors.hotBackground, AppTheme.Colors.contentLight) {
                        viewModel.cancelCheckinIfCancellable()
                        requireActivity().finish()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it startActivity
        // throws SecurityException before finish runs.
        viewModel.phoneNumberEvents.observe(viewLifecycleOwner) { number ->
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
            requireActivity().finish()
        }
        // Observing on viewLifecycleOwner drops these observers when the view is destroyed; a
        // false value leaves the screen open.
        viewModel.finishedEvent.observe(viewLifecycleOwner) { finished ->
            if (finished) requireActivity().finish()
        }
    }
}
