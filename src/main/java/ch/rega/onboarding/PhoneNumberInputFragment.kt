package ch.rega.onboarding

import android.os.Bundle
import base.BaseFragment

/**
 * The phone number entry, as far as the live-location screen calls it (the full screen waits in
 * src/unused/java for its own parts).
 */
class PhoneNumberInputFragment : BaseFragment() {

    companion object {
        val isOnboardingKey = "isOnboarding"
        val isReregistrationKey = "isReregistration"

        fun newInstance(isOnboarding: Boolean = true, isReregistration: Boolean = false) = PhoneNumberInputFragment().apply {
            arguments = Bundle().apply {
                putBoolean(isOnboardingKey, isOnboarding)
                putBoolean(isReregistrationKey, isReregistration)
            }
        }
    }
}
