/*
 * Hosts the onboarding fragments in a single container, starting with the welcome step. When the
 * activity's OnboardingViewModel fires finishedEvent, it starts MainActivity and finishes itself,
 * so back does not return to onboarding.
 */
package ch.rega.onboarding

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.core.view.WindowCompat

import base.BaseActivity

import ch.rega.MainActivity

import app.binding.FragmentHostBinding

import viewmodel.OnboardingViewModel

class OnboardingActivity : BaseActivity() {

    val onboardingViewModel: OnboardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only on first creation; after recreation the fragment manager restores the current step,
        // and replacing it would restart onboarding.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(binding.fragmentContainer.id, OnboardingWelcomeFragment.newInstance())
                    .commit()
        }

        // The observer is bound to this activity's lifecycle and only receives events while the
        // activity is at least started.
        onboardingViewModel.finishedEvent.observe(this) { navigateToMain() }

        // Lets content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
