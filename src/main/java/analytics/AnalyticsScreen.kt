package analytics

/** The screens the app records; an enum, so it travels in a Bundle as a Serializable. */
enum class AnalyticsScreen {
    /**
     * trackScreen records the constant's name, e.g. "screen Map", so renaming a constant changes
     * what is recorded.
     */
    OnboardingHowitworks,
    OnboardingPrivacy,
    OnboardingNameEdit,
    OnboardingPhonenumberInput,
    OnboardingPhonenumberVerification,
    OnboardingLocationPermission,
    SettingsOverview,
    SettingsProfile,
    SettingsNameEdit,
    SettingsPhonenumberInput,
    SettingsPhonenumberVerification,
    SettingsPrivacy,
    GoennerLogin,
    InfoOverview,
    InfoRega,
    InfoAlarm,
    InfoLanding,
    InfoConnection,
    InfoAbroad,
    Map,
    LivelocationShare,
    LivelocationMoreInfo,
}
