/*
 * Obtains a signing Signature for a given key alias and uses it to make a FIDO credential, then
 * passes the server response to RegistrationFinalStep.register inside a coroutine.
 * requestBiometricAuthentication chooses the path by RegistrationSpec. Unprotected goes straight
 * to onAuthSuccess. Biometric first shows a prompt bound to the signature through a CryptoObject.
 * Each failing stage reports a RegistrationFailure to onError, and only biometric prompt errors
 * carry a retry, which reruns the whole step with the same alias.
 */
package registration

import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.biometric.BiometricPrompt
import ch.ubique.fido2.models.MakeCredentialResult
import ch.ubique.fido2.models.RegistrationRequest
import fido.access.FidoSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.biometric.BiometricError as BiometricAuthError
import app.biometric.BiometricPromptAndPromptInfo
import app.biometric.createPrompt
import app.biometric.createSigningSignature
import java.security.Signature

object BiometricAuthStep {
    private val TAG: String =
        BiometricAuthStep::class.java.simpleName

    internal fun requestBiometricAuthentication(
        spec: RegistrationSpec,
        coroutineScope: CoroutineScope,
        registrationRequest: RegistrationRequest,
        keyAlias: String,
        onSilentStateChanged: (registerState: RegistrationState) -> Unit,
        onError: (error: RegistrationFailure) -> Unit,
    ) {
        // The retry reruns this method with the same alias and arguments, so a fresh Signature is
        // created and, for a Biometric spec, a new prompt is shown; it is only offered with
        // biometric prompt errors.
        val retry: suspend () -> Unit = {
            requestBiometricAuthentication(
                spec,
                coroutineScope,
                registrationRequest,
                keyAlias,
                onSilentStateChanged,
                onError,
            )
        }

        val signature: Signature? = try {
            createSigningSignature(keyAlias)

        } catch (exc: KeyPermanentlyInvalidatedException) {
            exc.printStackTrace()

            null
        }

        if (signature == null) {
            // No retry is offered, since calling again with the same alias would reach the same
            // key.
            return onError(RegistrationFailure(FailureReason.KeyMissing, null))
        }

        when (spec) {
            is RegistrationSpec.Unprotected -> {
                // Keys for an Unprotected spec need no user authentication, so the freshly created
                // signature is used directly.
                onAuthSuccess(
                    spec,
                    coroutineScope,
                    onSilentStateChanged,
                    onError,
                    registrationRequest,
                    keyAlias,
                    signature,
                )
            }
            is RegistrationSpec.Biometric -> {
                // The success callback takes the signature from the authentication result rather
                // than the local one, because that is the object the prompt has unlocked; if it is
                // null, onAuthSuccess reports MissingSignature.
                val promptBundle: BiometricPromptAndPromptInfo = createPrompt(
                    FidoSdk.application,
                    spec.hostFragment,
                    spec.title,
                    spec.negativeText,
                    { authenticationResult: BiometricPrompt.AuthenticationResult ->
                        onAuthSuccess(
                            spec,
                            coroutineScope,
                            onSilentStateChanged,
                            onError,
                            registrationRequest,
                            keyAlias,
                            authenticationResult.cryptoObject?.signature,
                        )
                    },
                    { error: BiometricAuthError ->
                        onError(RegistrationFailure(FailureReason.BiometricError(error), retry))
                    },
                )
                // Wrapping the signature in a CryptoObject ties a successful authentication to
                // this key, so signing with it is allowed afterwards.
                promptBundle.prompt.authenticate(
                    promptBundle.promptInfo,
                    BiometricPrompt.CryptoObject(signature),
                )
            }
        }
    }

    private fun onAuthSuccess(
        spec: RegistrationSpec,
        coroutineScope: CoroutineScope,
        onSilentStateChanged: (registerState: RegistrationState) -> Unit,
        onError: (error: RegistrationFailure) -> Unit,
        registrationRequest: RegistrationRequest,
        keyAlias: String,
        signature: Signature?,
    ) {
        if (signature == null) {
            return onError(RegistrationFailure(FailureReason.MissingSignature, null))
        }

        // The credential is made before any coroutine is launched, in whatever context called this
        // method; a null response ends the flow without a retry.
        val serverResponse: MakeCredentialResult? = FidoSdk.fidoClient.makeCredentialAndServerResponse(
            registrationRequest,
            keyAlias,
            signature,
        )

        if (serverResponse == null) {
            return onError(RegistrationFailure(FailureReason.NoServerResponse, null))
        }

        // Only the final registration runs in coroutineScope, so this method returns before that
        // step completes.
        coroutineScope.launch {
            RegistrationFinalStep.register(
                spec,
                serverResponse,
                onSilentStateChanged,
                onError,
            )
        }
    }
}
