/*
 * Creates a new EC key pair in the Android keystore under a random alias, then passes that alias
 * to BiometricAuthStep to sign and register. The key goes into StrongBox when the device reports
 * that feature. It requires user authentication only for a Biometric spec, and it can be
 * invalidated by biometric changes when the caller asks. Key generation errors go to onError with
 * a retry, and later errors come from BiometricAuthStep.
 */
package registration

import android.content.pm.PackageManager
import android.os.Build
import ch.ubique.fido2.models.RegistrationRequest
import fido.access.FidoSdk
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import app.biometric.RandomUtil
import app.biometric.generateEcKey

object KeyPairStep {
    private val TAG: String =
        KeyPairStep::class.java.simpleName

    internal fun generate(
        spec: RegistrationSpec,
        coroutineScope: CoroutineScope,
        registrationRequest: RegistrationRequest,
        keyInvalidatedByBiometricChange: Boolean,
        onSilentStateChanged: (registerState: RegistrationState) -> Unit,
        onError: (error: RegistrationFailure) -> Unit,
    ) {
        // Each retry draws a new random alias, so every attempt works under its own alias.
        val retry: suspend () -> Unit = {
            generate(
                spec,
                coroutineScope,
                registrationRequest,
                keyInvalidatedByBiometricChange,
                onSilentStateChanged,
                onError,
            )
        }

        val keyAlias: String = RandomUtil.randomBase64String(32)
        // StrongBox is only available from Android P onwards
        val hasStrongBox: Boolean = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                FidoSdk.application.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
            }
            else -> false
        }

        // Any Exception from key generation is caught, so none reaches the caller, and the return
        // keeps a failed attempt from ever reaching the authentication step.
        try {
            Logger.debug(TAG, "hasStrongBox: $hasStrongBox")
            generateEcKey(
                keyAlias = keyAlias,
                hasStrongBox = hasStrongBox,
                invalidatedByBiometricChange = keyInvalidatedByBiometricChange,
                userAuthenticationRequired = spec is RegistrationSpec.Biometric,
            )

        } catch (cause: Exception) {
            Logger.error(TAG, "Key generation failed: $cause")
            onError(RegistrationFailure(FailureReason.KeyGenerationFailed, retry))

            return
        }

        // On success the alias is the only key information handed on, and BiometricAuthStep
        // reopens the key by that alias.
        BiometricAuthStep.requestBiometricAuthentication(
            spec,
            coroutineScope,
            registrationRequest,
            keyAlias,
            onSilentStateChanged,
            onError,
        )
    }
}
