/*
 * Opens a screen that shows PhoneNumberInputFragment in reregistration mode rather than in the
 * onboarding flow. Callers start it with the Intent from createIntent.
 */
package ch.rega.phonenumberverification

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.binding.FragmentHolderBinding

import base.BaseActivity

import ch.rega.onboarding.PhoneNumberInputFragment

class PhoneNumberVerificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only add the fragment on first creation; it is restored otherwise.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.fragmentContainer.id,
                    PhoneNumberInputFragment.newInstance(isOnboarding = false, isReregistration = true)
                )
                .commit()
        }
    }

    companion object {

        /**
         * The Intent carries no extras, so the fragment's flags are fixed in onCreate and cannot
         * be chosen by the caller.
         */
        fun createIntent(context: Context) =
            Intent(context, PhoneNumberVerificationActivity::class.java)
    }
}
