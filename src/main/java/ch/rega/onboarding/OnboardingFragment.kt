/*
 * Shows one onboarding step with a toolbar and a next button, logging a screen view each time it
 * resumes. Back pops the parent fragment manager's back stack, and next puts PrivacyFragment on
 * top through addFragment.
 */
package ch.rega.onboarding

import analytics.Analytics
import analytics.AnalyticsScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import base.BaseFragment

import app.binding.ButtonIncludeBinding

import app.util.addFragment

class OnboardingFragment : BaseFragment() {

    companion object {

        fun newInstance(): OnboardingFragment {
            return OnboardingFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ButtonIncludeBinding.inflate(inflater, container, false)

        binding.include.toolbar.setNavigationOnClickListener(this::onBackClick)
        binding.button.setOnClickListener(this::onNextClick)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just on first view creation, so the screen is logged
        // again each time the fragment returns to the foreground.
        Analytics.trackScreen(AnalyticsScreen.OnboardingHowitworks)
    }

    private fun onBackClick(view: View) {
        parentFragmentManager.popBackStack()
    }

    private fun onNextClick(view: View) {
        // id is the id of the container this fragment sits in, so the next step is placed in the
        // same container.
        parentFragmentManager.addFragment(id, PrivacyFragment.newInstance())
    }
}
