package V2

import ch.ubique.fido2.models.AndroidUser
import fido.access.FidoSdk
import fiauth.FiauthState as SilentState
import java.security.Signature

class Fiauth2GetChallenge {
    companion object {
        /**
         * Receives a [signature] from the local authentication to sign the challenge received from the server.
         * While the challenge is requested from the server [onSilentStateChanged] will be called with ([SilentState.Loading]).
         * If the request fails, it will be called with ([AuthFailureReason.HttpFailure]).
         * If the library cannot handle the challenge from the server i.e. it cannot generate an assertion request,
         * it will be called with ([AuthFailureReason.MissingAssertionRequest]).
         * If the library cannot sign the challenge with the [signature] provided from the local authentication,
         * it will be called with ([AuthFailureReason.MissingAssertionResponse]).
         * If everything is treated as expected, it will start the last required step([AuthVerifier])
         * to verify the assertion.
         */
        suspend fun getChallengeAndSignIt(
            signature: Signature,
            user: AndroidUser,
            onSilentStateChanged: (SilentState) -> Unit,
            onError: (AuthFailure) -> Unit
        ) {
            // Reuses the same signature, so a retry does not prompt the user again.
            val retry: suspend () -> Unit = { getChallengeAndSignIt(signature, user, onSilentStateChanged, onError) }

            // Loading is reported before the request, so the state is shown even when the request
            // then fails.
            onSilentStateChanged(SilentState.Loading)

            val challengeResp = FidoSdk.accessProvider.getFiauthChallenge(user.userId)
            // Only an ErrorOutcome reaches onError; any other outcome type yields null and the
            // flow ends with no callback.
            val challenge = when (challengeResp) {
                is access.SuccessOutcome -> challengeResp.value
                is access.ErrorOutcome -> {
                    onError(AuthFailure(AuthFailureReason.HttpFailure(challengeResp.httpCode), retry))
                    // null skips the let block below, so no assertion is attempted after an HTTP
                    // failure.
                    null
                }
                else -> null
            }

            challenge?.let {
                val fidoClient = FidoSdk.fidoClient
                val assertionRequest = fidoClient.getAssertionRequestFromJson(challenge)
                // A null here means the server's JSON could not be turned into an assertion
                // request.
                if (assertionRequest == null) {
                    onError(AuthFailure(AuthFailureReason.MissingAssertionRequest))
                } else {
                    // The signature passed in is what signs the challenge; a null result gives
                    // MissingAssertionResponse.
                    val assertion = fidoClient.getAssertionAndServerResponse(user, assertionRequest, signature)
                    if (assertion == null) {
                        onError(AuthFailure(AuthFailureReason.MissingAssertionResponse))
                    } else {
                        // Only after both steps succeed is the assertion passed on for
                        // verification.
                        AuthVerifier.verify(
                            assertion,
                            user,
                            onSilentStateChanged,
                            onError
                        )
                    }
                }
            }
        }
    }
}
