/*
 * Edits the first and last name held in ProfileViewModel. Each keystroke writes the trimmed text
 * into the view model, and the view model's saveEnabled value turns the submit button on or off.
 * Saving or cancelling ends the host activity with a result and no data. Each field is filled from
 * the view model before its watcher is attached.
 */
package ch.rega.profile

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import app.binding.TextInputFormBinding

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen

import base.BaseFragment

import ch.rega.R.drawable as ColorIds

import viewmodel.ProfileViewModel

class ProfileUserNameFragment : BaseFragment() {
    /**
     * Scoped to this fragment by viewModels(), so the entered names belong to the fragment rather
     * than to the activity.
     */
    private val viewModel: ProfileViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TextInputFormBinding.inflate(inflater, container, false)
        with(binding.sectionBinding) {
            toolbar.setNavigationIcon(ColorIds.navigationIcon)

            toolbar.setNavigationOnClickListener { onCancelClick(it) }
        }
        // The text is set before the watcher is added, so filling the field does not echo back
        // into the view model.
        binding.inputFirstname.setText(viewModel.firstname.value)
        binding.inputFirstname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The text is stored trimmed, so leading and trailing spaces are not kept. For
                // example, " Anna " is stored as "Anna".
                viewModel.firstname.value = s?.trim().toString()
            }

        })
        binding.inputLastname.setText(viewModel.lastname.value)
        binding.inputLastname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.lastname.value = s?.trim().toString()
            }

        })
        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed and never
        // reach a binding from an old view.
        viewModel.saveEnabled.observe(viewLifecycleOwner) {
            updateSaveButton(binding, it)
        }
        binding.submitButton.setOnClickListener { onSaveClick(it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(AnalyticsScreen.SettingsNameEdit)
    }

    private fun onCancelClick(view: View) {
        requireActivity().apply {
            // save() is not called on this path, so the caller only learns that the edit was
            // cancelled.
            setResult(Activity.RESULT_CANCELED, null)
            finish()
        }
    }

    private fun updateSaveButton(binding: TextInputFormBinding, enabled: Boolean) {
        binding.submitButton.isEnabled = enabled
    }

    private fun onSaveClick(view: View) {
        Analytics.trackEvent(AnalyticsEvent.ProfileNameSaved)
        // The result is set to RESULT_OK and the activity finishes right after save() returns.
        viewModel.save()
        requireActivity().apply {
            setResult(Activity.RESULT_OK, null)
            finish()
        }
    }

    companion object {
        fun newInstance() = ProfileUserNameFragment()
    }
}
