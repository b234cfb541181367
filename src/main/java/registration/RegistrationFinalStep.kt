/*
 * Completes a FIDO registration. The credential result is sent to the access provider as either an
 * SMS-code or a user-id account. Only a success stores the user locally and reports Finished. A
 * server error goes to onError with a retry that runs this whole step again with the same
 * arguments.
 */
package registration

import access.ErrorOutcome
import access.SuccessOutcome
import app.biometric.base64UrlEncode
import ch.ubique.fido2.models.AndroidUser
import ch.ubique.fido2.models.MakeCredentialResult
import fido.access.FidoSdk

/**
 * Sends the new credential to the server and, once it is accepted, stores the user.
 */
object RegistrationFinalStep {
    internal suspend fun register(
        spec: RegistrationSpec,
        result: MakeCredentialResult,
        onSilentStateChanged: (registerState: RegistrationState) -> Unit,
        onError: (error: RegistrationFailure) -> Unit,
    ) {
        val retry: suspend () -> Unit = { register(spec, result, onSilentStateChanged, onError) }
        val request = result.registrationRequest
        // This type is a subclass of RegistrationSpec.Unprotected and the only spec with a voucher
        // and an SMS code; every other spec registers by the request's user id.
        val account = if (spec is RegistrationMethod.RegistrationSpec) {
            RegistrationMethod.BySmsCode(spec.voucher, spec.smsCode, result.registrationResponseJson)
        } else {
            RegistrationMethod.ByUserId(request.userId, result.registrationResponseJson)
        }
        // The branches are only ErrorOutcome and SuccessOutcome; an exception thrown by the call
        // is not caught here.
        when (val response = FidoSdk.accessProvider.registerAccount(account)) {
            is ErrorOutcome -> onError(RegistrationFailure(FailureReason.HttpError(response.httpCode), retry))
            is SuccessOutcome -> {
                FidoSdk.userDatabase.insertUserIntoDb(
                    AndroidUser(
                        userId = request.userId,
                        displayName = request.displayName,
                        credIdBase64 = result.credIdBase64,
                        rpId = request.rpId,
                        platformDataBase64 = result.keyAlias.base64UrlEncode(),
                        createdAt = System.currentTimeMillis(),
                    )
                )
                // Finished is reported only after the user has been inserted.
                onSilentStateChanged(RegistrationState.Finished)
            }
        }
    }
}
