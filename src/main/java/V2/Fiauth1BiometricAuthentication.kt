package V2

import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.biometric.BiometricPrompt
import ch.ubique.fido2.models.AndroidUser
import fido.access.FidoSdk
import java.security.Signature
import java.security.UnrecoverableKeyException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.biometric.base64DecodeToString
import app.biometric.createPrompt
import app.biometric.createSigningSignature
import fiauth.FiauthState as SilentState
import userstate.UserErrorState
import userstate.UserErrorType

class Fiauth1BiometricAuthentication {
    companion object {

        /**
         * Tries to authenticate the user with a biometric prompt if [spec] is [AuthSpec.PromptSpec].
         * A new coroutine with [coroutineScope] as parent will be launched to request a challenge from
         * the server and verify the assertion after a successful local authentication.
         * While the challenge is requested [onSilentStateChanged] will be called with ([SilentState.Loading]).
         * If no signature is available, [onError] will be called with ([AuthFailureReason.SignatureUnavailable]).
         * If the biometric authentication fails it will be called with ([AuthFailureReason.BiometricFailure]).
         * Thus we could handle it appropriately by showing the appropriate message to the user.
         * If the request to the server fails, it will be called with ([AuthFailureReason.HttpFailure]).
         * If [spec] is [AuthSpec.NoPromptSpec], local authentication is skipped and a challenge
         * will be requested immediately from the server.
         */
        fun requestBiometricAuthentication(
            spec: AuthSpec,
            coroutineScope: CoroutineScope,
            user: AndroidUser,
            onSilentStateChanged: (SilentState) -> Unit,
            onError: (AuthFailure) -> Unit
        ) {
            // Retries the whole flow, so the signature is loaded again and the prompt shown again.
            val retry: suspend () -> Unit = { requestBiometricAuthentication(spec, coroutineScope, user, onSilentStateChanged, onError) }

            // The signing key is found from the user's stored platform data, so each user signs
            // with their own key.
            val keyEncoded = user.platformDataBase64.base64DecodeToString()
            // Any Exception during loading yields null and ends in SignatureUnavailable rather
            // than propagating.
            val signature = try {
                createSigningSignature(keyEncoded)
            } catch (e: Exception) {
                e.printStackTrace()
                // Only these two exceptions persist an error state; other failures leave the
                // stored user untouched.
                if (e is KeyPermanentlyInvalidatedException || e is UnrecoverableKeyException) {
                    // The login keys were invalidated, so the user is marked with an error state
                    // in the database.

                    val state = UserErrorState(UserErrorType.KeyInvalidated)
                    FidoSdk.userDatabase.setErrorState(user.userId, state.value)
                }
                null
            }
            // With no signature neither branch runs: no prompt appears and no coroutine is
            // launched.
            if (signature == null) {
                onError(AuthFailure(AuthFailureReason.SignatureUnavailable))
            } else {
                if (spec is AuthSpec.PromptSpec) {
                    val promptBundle = createPrompt(
                        FidoSdk.application,
                        spec.hostFragment,
                        spec.title,
                        spec.negativeText,
                        { authenticationResult ->
                            // The signature comes back through the CryptoObject passed to the prompt.
                            val cryptoObject = authenticationResult.cryptoObject

                            // The signature taken from the prompt result is passed on, not the one
                            // loaded above, so it may be null here.
                            onAuthSuccess(
                                coroutineScope,
                                onSilentStateChanged,
                                onError,
                                user,
                                cryptoObject?.signature
                            )
                        },
                        { error -> onError(AuthFailure(AuthFailureReason.BiometricFailure(error), retry)) }
                    )

                    // Wrapping the signature in a CryptoObject makes the prompt return it once the
                    // user authenticates.
                    promptBundle.prompt.authenticate(promptBundle.promptInfo, BiometricPrompt.CryptoObject(signature))
                } else if (spec == AuthSpec.NoPromptSpec) {
                    // Without a prompt the loaded signature is used directly.
                    onAuthSuccess(
                        coroutineScope,
                        onSilentStateChanged,
                        onError,
                        user,
                        signature
                    )
                }
            }
        }

        /**
         * Receives the [signature] from the local authentication and launches a new coroutine
         * with [coroutineScope] as parent to continue the next required step([Fiauth2GetChallenge]).
         */
        private fun onAuthSuccess(
            coroutineScope: CoroutineScope,
            onSilentStateChanged: (SilentState) -> Unit,
            onError: (AuthFailure) -> Unit,
            user: AndroidUser,
            signature: Signature?
        ) {
            // A null here means the prompt returned no signature; this reason differs from
            // SignatureUnavailable, which means loading failed.
            if (signature == null) {
                onError(AuthFailure(AuthFailureReason.MissingSignature))
            } else {
                // The launched job is tied to coroutineScope, so cancelling the scope stops the
                // challenge request.
                coroutineScope.launch {
                    Fiauth2GetChallenge.getChallengeAndSignIt(
                        signature,
                        user,
                        onSilentStateChanged,
                        onError
                    )
                }
            }
        }
    }
}
