/*
 * Holds the onboarding screen state: the first and last name typed in, a derived flag telling
 * whether both are filled, and a mode fixed once at construction from the installation check. The
 * view observes canContinue, then calls finishOnboarding, which stores the name only for a new
 * installation, marks onboarding as completed and fires a one-shot finished event.
 */
package viewmodel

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

class OnboardingViewModel(app: Application) : AndroidViewModel(app) {
    private val lazyRepository = lazy { getRepository(app) }
    private val store = SettingsStore.getInstance(app)

    val firstname = NonNullMutableLiveData("")
    val lastname = NonNullMutableLiveData("")
    /**
     * A change in either source recomputes validity from both current values, so filling one field
     * alone never yields true; postValue delivers the result asynchronously on the main thread.
     */
    val canContinue: LiveData<Boolean> = MediatorLiveData<Boolean>().apply { // merges the two source LiveData’s
        addSource(firstname) { publishValidityFromFirstName(this, this@OnboardingViewModel, it) }
        addSource(lastname) { publishValidityFromLastName(this, this@OnboardingViewModel, it) }
    } // extracts the isInputValid logic as a lambda that gets applied to each of the two fields.

    val finishedEvent = SingleLiveEvent<Unit>()
    val repository: UserProfilePrefs
        get() = lazyRepository.value

    /**
     * The finished event fires only after the name and the completion flag have been set.
     */
    fun finishOnboarding() {
        with (store) {
            if (mode == OnboardingMode.INSTALLATION)
                setFullName(firstname.value, lastname.value)
        }
        repository.onboardingCompleted = true
        LiveEvents.fire(finishedEvent)
    }

    /**
     * Evaluated once when the ViewModel is created: an update is marked as seen and tracked as an
     * update start, anything else counts as a new installation.
     */
    val mode: OnboardingMode = InstallationCheck.getInstance(app).let {
        if (it.isUpdate) {
            it.markUpdateSeen()
            OnboardingMode.UPDATE
            .also {
                Analytics.trackEvent(AnalyticsEvent.OnboardingStartUpdateEvent)
            }
        }
        else {
            OnboardingMode.INSTALLATION
            .also {
                Analytics.trackEvent(AnalyticsEvent.OnboardingStartNewEvent)
            }
        }
    }

    /**
     * Only emptiness is checked, so a name of just spaces passes; for example "Anna" with "" gives
     * false.
     */
    private fun isInputValid() =
        firstname.value.isNotEmpty() && lastname.value.isNotEmpty()

    companion object {

        private fun getRepository(app: Application) =
            UserProfilePrefs.getInstance(app)

        private fun publishValidityFromFirstName(
            validity: MediatorLiveData<Boolean>,
            viewModel: OnboardingViewModel,
            unused: String
        ) {
            validity.postValue(viewModel.isInputValid())
        }

        // Same check as the first name source, so the order of updates does not matter.
        private fun publishValidityFromLastName(
            validity: MediatorLiveData<Boolean>,
            viewModel: OnboardingViewModel,
            unused: String
        ) {
            validity.postValue(viewModel.isInputValid())
        }
    }
}
