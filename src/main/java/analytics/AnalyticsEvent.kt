/*
 * Lists each event the app can record as a sealed hierarchy, so a when over it can be exhaustive.
 * Data objects and data classes give the readable toString that Analytics stores with each event,
 * for example "event CheckinCancelled(isTest=true)".
 */
package analytics

/** The events the app records. */
sealed class AnalyticsEvent {
    data object Back : AnalyticsEvent()
    data object ProfileNameSaved : AnalyticsEvent()
    data object NumberExportEvent : AnalyticsEvent()
    data object SetupStarted : AnalyticsEvent()
    data object OnboardingStartNewEvent : AnalyticsEvent()
    data object OnboardingStartUpdateEvent : AnalyticsEvent()
    data object ActivateLocation : AnalyticsEvent()
    data object ResetLocation : AnalyticsEvent()
    data object ShareLocation : AnalyticsEvent()
    data class MapLayerChanged(val summer: Boolean) : AnalyticsEvent()
    data class CheckinCancelled(val isTest: Boolean) : AnalyticsEvent()
    data class CheckinResult(
        val isTest: Boolean,
        val cameFromOnboarding: Boolean,
        val coordinatesAvailable: Boolean,
        val checkinRequestSuccessful: Boolean,
        val isWithinFlightDistance: Boolean,
        val uploadingLiveLocation: Boolean,
    ) : AnalyticsEvent()

    /**
     * Patron and Login only group events under a name. Their nested data objects are still direct
     * subclasses of AnalyticsEvent, and their toString is just "Logout" or "Submit", without the
     * group name.
     */
    object Patron {
        data object Logout : AnalyticsEvent()
    }

    object Login {
        data object Submit : AnalyticsEvent()
    }
}
