/*
 * Bundles a prompt with the settings it is shown with, as createPrompt returns them.
 */
package app.biometric

import androidx.biometric.BiometricPrompt

data class BiometricPromptAndPromptInfo(
    val prompt: BiometricPrompt,
    val promptInfo: BiometricPrompt.PromptInfo
)
