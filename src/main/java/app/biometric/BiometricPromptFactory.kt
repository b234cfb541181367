/*
 * Builds a biometric prompt and its settings for a fragment, wiring the framework callback to two
 * caller lambdas. Success passes the raw result straight through. Errors are logged and then
 * collapsed into BiometricError kinds. Callbacks run on the main executor of the given context.
 * Only strong biometrics are allowed, and explicit confirmation is required.
 */
package app.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import logging.AppLog

internal fun createPrompt(
    context: Context,
    fragment: Fragment,
    promptTitle: CharSequence,
    promptNegativeText: CharSequence,
    onAuthenticationSucceeded: (authResult: BiometricPrompt.AuthenticationResult) -> Unit,
    onAuthenticationError: (error: BiometricError) -> Unit
): BiometricPromptAndPromptInfo {
    val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            onAuthenticationSucceeded(result)
        }

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            AppLog.error("BiometricUtil", "Biometric auth failed with code $errorCode and message $errString")

            // Several codes share one kind: the negative button, a system cancel and a user cancel
            // all become Canceled. Missing hardware, unavailable hardware and no enrolled
            // biometrics all become Unavailable. Any code not listed, such as a vendor error,
            // falls to Unknown.
            val currentBiometricError: BiometricError = when (errorCode) {
                BiometricPrompt.ERROR_HW_UNAVAILABLE -> BiometricError.Unavailable
                BiometricPrompt.ERROR_LOCKOUT -> BiometricError.Lockout
                BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> BiometricError.LockoutPermanent
                BiometricPrompt.ERROR_NEGATIVE_BUTTON -> BiometricError.Canceled
                BiometricPrompt.ERROR_TIMEOUT -> BiometricError.Timeout
                BiometricPrompt.ERROR_CANCELED -> BiometricError.Canceled
                BiometricPrompt.ERROR_HW_NOT_PRESENT -> BiometricError.Unavailable
                BiometricPrompt.ERROR_USER_CANCELED -> BiometricError.Canceled
                BiometricPrompt.ERROR_NO_BIOMETRICS -> BiometricError.Unavailable
                else -> BiometricError.Unknown
            }
            onAuthenticationError(currentBiometricError)
        }
    }

    // Blank or whitespace-only text falls back to a default, because the prompt builder rejects an
    // empty title or an empty negative button label.
    val mPromptTitle = if (promptTitle.isBlank()) "Confirm" else promptTitle
    val mPromptNegativeText = if (promptNegativeText.isBlank()) "Cancel" else promptNegativeText

    val executor = ContextCompat.getMainExecutor(context)

    val prompt = BiometricPrompt(fragment, executor, authenticationCallback)

    // A negative button label is required here because device credentials are not among the
    // allowed authenticators.
    val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle(mPromptTitle).setNegativeButtonText(mPromptNegativeText)
        .setConfirmationRequired(true).setAllowedAuthenticators(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
        .build()

    return BiometricPromptAndPromptInfo(prompt, promptInfo)
}
