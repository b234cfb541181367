/*
 * Hosts the emergency call screen: createIntent packs the call mode, the onboarding flag and the
 * flight-distance flag into extras, and this activity reads them back. The call mode and
 * onboarding flag feed the view model factory, while the flight-distance flag goes to
 * EmergencyCallFragment, placed in a single frame container.
 */
package ch.rega.emergencycall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import base.BaseActivity
import callmode.CallMode

class EmergencyCallActivity : BaseActivity() {
    companion object {
        /**
         * These extra keys must match the keys read back in this activity.
         */
        fun createIntent(
            context: Context,
            callMode: CallMode = CallMode.HOT,
            cameFromOnboarding: Boolean,
            isWithinFlightDistance: Boolean = true,
        ): Intent =
            Intent(context, EmergencyCallActivity::class.java)
                .putExtra("call_mode", callMode)
                .putExtra("is_within_flight_distance", isWithinFlightDistance)
                .putExtra("came_from_onboarding", cameFromOnboarding)
        /**
         * Called lazily on the first access of viewModel; a missing onboarding flag reads as
         * false.
         */
        private fun createViewModelFactory(activity: EmergencyCallActivity): EmergencyCallViewModel.Factory {
            return EmergencyCallViewModel.Factory(
                application = activity.application,
                callMode = activity.intent.getSerializableExtra("call_mode") as CallMode,
                cameFromOnboarding = activity.intent.getBooleanExtra("came_from_onboarding", false)
            )
        }
    }
    private val viewModel: EmergencyCallViewModel by viewModels { createViewModelFactory(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creates the view model eagerly
        viewModel
        val isWithinFlightDistance = intent.getBooleanExtra("is_within_flight_distance", true)
        val binding = app.binding.FragmentFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation keeps it from being replaced by a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.fragmentContainer.id,
                    EmergencyCallFragment.FACTORY.create(isWithinFlightDistance),
                )
                .commit()
        }
        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
