/*
 * Lets the user enter a first and last name and keeps both values in the activity-scoped
 * onboarding view model as they type. Each field is pre-filled from the view model before its
 * watcher is attached, then every edit writes the trimmed text back. The submit button's enabled
 * state follows the view model's canContinue. Tapping submit pushes the phone number screen into
 * the same container.
 */
package ch.rega.onboarding

import analytics.Analytics
import analytics.AnalyticsScreen
import app.binding.TextInputFormBinding
import app.util.addFragment
import viewmodel.OnboardingViewModel
import base.BaseFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels

/**
 * Onboarding screen for editing the name.
 */
class NameEditFragment : BaseFragment() {

    companion object {
        fun newInstance() = NameEditFragment()
    }

    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = TextInputFormBinding.inflate(inflater, container, false)

        // Configure toolbar
        binding.sectionBinding.toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Pre-fill fields with existing data
        binding.inputFirstname.setText(viewModel.firstname.value)
        binding.inputFirstname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke and stores the trimmed value, so "  Anna " is saved as
                // "Anna" while the field still shows the spaces.
                viewModel.firstname.value = s?.trim().toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.inputLastname.setText(viewModel.lastname.value)
        binding.inputLastname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.lastname.value = s?.trim().toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Enable/disable continue button
        viewModel.canContinue.observe(viewLifecycleOwner) { enabled ->
            binding.submitButton.isEnabled = enabled
        }

        binding.submitButton.setOnClickListener {
            // Passes this fragment's id, which for a fragment added to a container is that
            // container's view id, so the next screen is placed where this one is shown.
            parentFragmentManager.addFragment(id, PhoneNumberInputFragment.newInstance())
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(AnalyticsScreen.OnboardingNameEdit)
    }
}
