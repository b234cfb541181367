package V2

import base.ParentFragment

/**
 * Sealed, so the two subclasses below are the only specs a caller can pass.
 */
sealed class AuthSpec {
    /**
     * [PromptSpec] shows a biometric prompt in [hostFragment] before the authentication continues.
     */

    data class PromptSpec(
        val hostFragment: ParentFragment,
        val title: CharSequence,
        val negativeText: CharSequence
    ) : AuthSpec() {
        /**
         * Field labels differ from the property names; anything parsing this string must use these
         * labels.
         */
        override fun toString(): String =
            "QrCode(biometricPromptHostFragment=" + hostFragment + ", titleBiometricPrompt=" + title +
                ", negativeTextBiometricPrompt=" + negativeText + ")"
    }

    /**
     * [NoPromptSpec] is used in case the biometric prompt should be omitted.
     */
    object NoPromptSpec : AuthSpec()

}
