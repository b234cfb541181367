package V2

import access.ErrorOutcome
import access.SuccessOutcome
import ch.ubique.fido2.models.AndroidUser
import fido.access.FidoSdk
import fiauth.FiauthState as SilentState
import logging.Logger

/**
 * The last step of an authentication: the identity provider checks the signed assertion and
 * answers with an access token.
 */
object AuthVerifier {
    /**
     * Calls exactly one of the two callbacks; a failed reply gets no retry.
     */
    suspend fun verify(
        assertion: String,
        user: AndroidUser,
        onSilentStateChanged: (SilentState) -> Unit,
        onError: (AuthFailure) -> Unit
    ) {
        Logger.log("AuthVerifier", "Verifying assertion of user ${user.userId}")
        // The double-bang throws if the SDK has no service yet. A failed reply reaches onError
        // with its HTTP code inside an HttpFailure.
        when (val response = FidoSdk.getFiAuthService()!!.verifyAssertion(assertion)) {
            is SuccessOutcome -> onSilentStateChanged(SilentState.Authenticated(response.value))
            is ErrorOutcome -> onError(AuthFailure(AuthFailureReason.HttpFailure(response.httpCode)))
        }
    }
}
