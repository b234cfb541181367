/*
 * Collects a country and phone number and starts sending a verification code, using a view model
 * shared with the hosting activity. Spinner selections and typed digits are written into the view
 * model's country code and phone number. Each verificationState value sets the button label, the
 * loading indicator and the error view. The action button requests a code in Idle or RequestError.
 * Reaching CodeSent adds the code-entry fragment to this fragment's container and passes on the
 * onboarding flag, while the arguments from newInstance pick the title and the analytics screen.
 */
package ch.rega.onboarding

import analytics.Analytics
import analytics.AnalyticsScreen
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.activityViewModels
import app.binding.PhoneNumberInputBinding
import base.BaseFragment
import ch.rega.phonenumberverification.PhoneNumberVerificationActivity
import app.registration.CountryAdapter
import app.util.addFragment
import phoneverification.PhoneNumberVerificationState
import phoneverification.PhoneNumberVerificationViewModel
import ch.rega.R.drawable as ColorIds
import ch.rega.R.string as StringIds
import widget.SimpleItemSelectedListener

class PhoneNumberInputFragment : BaseFragment() {

    companion object {
        /**
         * The same string is stored by PhoneNumberVerificationFragment under its own key, and that
         * fragment also reads this constant directly, so the two keys must stay equal.
         */
        val isOnboardingKey = "isOnboarding"
        val isReregistrationKey = "isReregistration"

        /**
         * With no arguments given, the screen runs as onboarding and keeps the layout's default
         * title.
         */
        fun newInstance(isOnboarding: Boolean = true, isReregistration: Boolean = false) = PhoneNumberInputFragment().apply {
            arguments = Bundle().apply {
                putBoolean(isOnboardingKey, isOnboarding)
                putBoolean(isReregistrationKey, isReregistration)
            }
        }
    }

    /**
     * Scoped to the activity, so PhoneNumberVerificationFragment gets this same instance and sees
     * the number, country and state set here.
     */
    val viewModel: PhoneNumberVerificationViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PhoneNumberInputBinding.inflate(inflater, container, false).apply {
            // When this screen is hosted by PhoneNumberVerificationActivity, navigation closes the
            // whole activity; otherwise it only pops this fragment's back stack entry.
            toolbarInclude.toolbar.setNavigationOnClickListener {
                if (activity is PhoneNumberVerificationActivity) {
                    activity?.finish()
                } else {
                    parentFragmentManager.popBackStack()
                }
            }
            // if we are running from activity, change the drawable
            if (activity is PhoneNumberVerificationActivity) {
                toolbarInclude.toolbar.setNavigationIcon(requireContext().getDrawable(ColorIds.close))
            }

            // The title changes only when the reregistration flag is true; missing arguments or
            // false keep the layout text.
            arguments?.takeIf { it.getBoolean(isReregistrationKey) }?.let { title.setText(StringIds.reregistrationTitle) }
        }

        viewModel.apply {
            countryIndex.observe(viewLifecycleOwner) {
                // The view model drives the spinner position; a null emission would throw here
                // because of the non-null assertion.
                binding.content.countrySpinner.setSelection(it!!)
            }
            val adapter = CountryAdapter(requireContext(), countriesByCode)
            binding.content.countrySpinner.adapter = adapter
            binding.content.countrySpinner.setOnItemSelectedListener(object : SimpleItemSelectedListener() {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Only the first element of the adapter's item is stored as the country code.
                    countryCode.value = adapter.getItem(position)!!.first
                }
            })

            // The saved number is restored before the watcher is attached, so this setText does
            // not write back into the view model.
            binding.content.inputPhoneNumber.setText(phoneNumber.value)
            binding.content.inputPhoneNumber.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // keep only the digits
                    phoneNumber.value = text?.replace(Regex("[^0-9]+"), "").orEmpty()
                }
            })

            verificationState.observe(viewLifecycleOwner) {
                when (it) {
                    is PhoneNumberVerificationState.Idle -> {
                        binding.actionButton.setText(StringIds.sendCode)
                    }
                    is PhoneNumberVerificationState.Loading -> {
                        // A single space blanks the label while the loading indicator shown below
                        // is visible.
                        binding.actionButton.text = " "
                    }
                    is PhoneNumberVerificationState.RequestError -> {
                        binding.actionButton.setText(StringIds.retry)
                        // scroll down to see the error message
                        binding.scrollView.smoothScrollTo(0, binding.scrollView.getChildAt(0).height)
                    }
                    is PhoneNumberVerificationState.CodeSent -> {
                        binding.actionButton.setText(StringIds.next)
                        // CodeSent means a code was sent, so every CodeSent emission, including one
                        // replayed when the view is recreated, moves on to the code entry screen.
                        navigateToVerification()
                    }
                    else -> null
                }
                binding.loading.visibility = when (it) {
                    is PhoneNumberVerificationState.Loading -> View.VISIBLE
                    else -> View.GONE
                }
                binding.content.errorView.visibility = when (it) {
                    is PhoneNumberVerificationState.RequestError -> View.VISIBLE
                    else -> View.GONE
                }
                // States that are not PhoneNumberVerificationError set the text to null, which
                // clears any earlier message.
                binding.content.errorMessage.text = (it as? PhoneNumberVerificationState.PhoneNumberVerificationError)?.message
            }
        }
        binding.actionButton.setOnClickListener {
            // The branch is chosen from the state's current value at click time, not from the last
            // value the observer handled.
            when (viewModel.verificationState.value) {
                is PhoneNumberVerificationState.Idle, is PhoneNumberVerificationState.RequestError -> {
                    // Idle and RequestError both start a fresh request, and forgetPhoneNumber runs
                    // before it.
                    viewModel.forgetPhoneNumber()
                    viewModel.requestVerificationCode()
                }
                is PhoneNumberVerificationState.Loading -> {
                }
                is PhoneNumberVerificationState.CodeSent -> {
                    // In CodeSent the button moves on without requesting another code.
                    navigateToVerification()
                }
                else -> Unit
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // requireArguments throws if the fragment was created without arguments, unlike the
        // fallback to true in navigateToVerification.
        if (requireArguments().getBoolean(isOnboardingKey)) {
            Analytics.trackScreen(AnalyticsScreen.OnboardingPhonenumberInput)
        }
        else {
            Analytics.trackScreen(AnalyticsScreen.SettingsPhonenumberInput)
        }
    }

    private fun navigateToVerification() {
        // id is the container this fragment sits in, so the code screen is added to that same
        // container; missing arguments count as onboarding.
        parentFragmentManager.addFragment(
            id,
            PhoneNumberVerificationFragment.newInstance(arguments?.getBoolean(isOnboardingKey) ?: true)
        )
    }

}
