package viewmodel

/** A first installation runs the whole onboarding; an update shows only the privacy step. */
enum class OnboardingMode { INSTALLATION, UPDATE }
