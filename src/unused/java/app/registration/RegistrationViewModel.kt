package app.registration

import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.profile.UserProfilePrefs
import installation.InstallationCheck
import livedata.LiveEvents
import livedata.NonNullMutableLiveData
import livedata.SingleLiveEvent
import settings.SettingsStore

class RegistrationViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Repository is resolved on first access, not while the ViewModel is constructed.
     */
    private val lazyRepository = lazy { getRepository(app) }
    private val store = SettingsStore.getInstance(app)

    val phoneNumber = NonNullMutableLiveData("")
    val countryCode = NonNullMutableLiveData("")
    val validity: LiveData<Boolean> = MediatorLiveData<Boolean>().apply { // merges the two source LiveData’s
        addSource(phoneNumber) { publishValidityFromPhone(this, this@RegistrationViewModel, it) }
        addSource(countryCode) { publishValidityFromCode(this, this@RegistrationViewModel, it) }
    } // extracts the isInputValid logic as a lambda that gets applied to each of the two fields.

    val events = SingleLiveEvent<Unit>()
    val repository: UserProfilePrefs
        get() = lazyRepository.value

    fun submitRegistration() {
        with (store) {
            // Name is saved only on fresh installs; updates go straight to marking onboarding
            // done.
            if (mode == RegistrationMode.INSTALLATION)
                setFullName(phoneNumber.value, countryCode.value)
        }
        // Set before firing so observers reacting to the event already see onboarding completed.
        repository.onboardingCompleted = true
        LiveEvents.fire(events)
    }

    /**
     * Runs once per ViewModel at construction: marks the update seen and tracks exactly one start
     * event.
     */
    val mode: RegistrationMode = InstallationCheck.getInstance(app).let {
        if (it.isUpdate) {
            it.markUpdateSeen()
            RegistrationMode.UPDATE
            .also {
                Analytics.trackEvent(AnalyticsEvent.OnboardingStartUpdateEvent)
            }
        }
        else {
            RegistrationMode.INSTALLATION
            .also {
                Analytics.trackEvent(AnalyticsEvent.OnboardingStartNewEvent)
            }
        }
    }

    /**
     * Empty strings are invalid; any non-empty text, including whitespace, passes.
     */
    private fun isInputValid() =
        phoneNumber.value.isNotEmpty() && countryCode.value.isNotEmpty()

    companion object {

        private fun getRepository(app: Application) =
            UserProfilePrefs.getInstance(app)

        // The emitted value is ignored; validity is recomputed from both fields so either change
        // publishes the combined result.
        private fun publishValidityFromPhone(
            validity: MediatorLiveData<Boolean>,
            viewModel: RegistrationViewModel,
            unused: String
        ) {
            validity.postValue(viewModel.isInputValid())
        }

        // Same check as the phone source, so the order of updates does not matter.
        private fun publishValidityFromCode(
            validity: MediatorLiveData<Boolean>,
            viewModel: RegistrationViewModel,
            unused: String
        ) {
            validity.postValue(viewModel.isInputValid())
        }
    }
}
