/*
 * Trades a voucher string for a FIDO registration request from FidoSdk.accessProvider and reports
 * progress through onSilentStateChanged. Started is emitted before the request is made. KeyReady
 * carries the request when it is valid and not for an existing user. Every other outcome goes to
 * onError, and only non-404 HTTP errors get a retry.
 */
package registration

import access.ErrorOutcome
import access.SuccessOutcome
import access.VoucherTradeResponse
import ch.ubique.fido2.models.RegistrationRequest
import fido.access.FidoSdk
import java.net.HttpURLConnection.HTTP_NOT_FOUND

object VoucherTrading {
    internal suspend fun tradeVoucher(
        voucher: String,
        onSilentStateChanged: (registerState: RegistrationState) -> Unit,
        onError: (error: RegistrationFailure) -> Unit,
    ) {
        // The retry reruns the whole trade, so Started is emitted again.
        val retry: suspend () -> Unit = { tradeVoucher(voucher, onSilentStateChanged, onError) }
        onSilentStateChanged(RegistrationState.Started)
        when (val response: VoucherTradeResponse = FidoSdk.accessProvider.getRegistrationRequest(voucher)) {
            is ErrorOutcome -> {
                // An unknown voucher cannot succeed on retry, so no retry is offered for 404
                val failureReason: FailureReason = if (response.httpCode == HTTP_NOT_FOUND) {
                    FailureReason.VoucherNotFound
                } else {
                    FailureReason.HttpError(response.httpCode)
                }
                onError(
                    RegistrationFailure(failureReason, if (response.httpCode == HTTP_NOT_FOUND) null else retry)
                )
            }
            is SuccessOutcome -> {
                // The success value is the request as a base64 string, which RegistrationRequest
                // is built from.
                val requestBase64: String = response.value
                val registrationRequest = RegistrationRequest(requestBase64)
                // Neither an invalid request nor one for an already registered user is given a
                // retry.
                if (!registrationRequest.isValid) {
                    return onError(RegistrationFailure(FailureReason.InvalidRequest, null))
                }
                if (FidoSdk.userDatabase.isRegistrationRequestForExistingUser(registrationRequest)) {
                    return onError(RegistrationFailure(FailureReason.AlreadyRegistered, null))
                }
                // Key generation is not started here; KeyReady hands the request to whatever
                // observes the state.
                onSilentStateChanged(RegistrationState.KeyReady(registrationRequest))
            }
        }
    }
}
