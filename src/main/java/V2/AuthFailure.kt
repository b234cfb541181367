package V2

import app.biometric.BiometricError

/**
 * Why an authentication step failed, and how to try it again when that can help. The message is
 * "[AUTH]" and the reason's code, e.g. "[AUTH][HTTP]404".
 */
class AuthFailure(val reason: AuthFailureReason, val retry: (suspend () -> Unit)? = null) {
    val message: String
        get() = "[AUTH]" + reason.code

    override fun toString() = "AuthFailure($message)"
}

/**
 * Each reason has a fixed bracketed code; BiometricFailure and HttpFailure append their detail
 * after it.
 */
sealed class AuthFailureReason(val code: String) {
    object SignatureUnavailable : AuthFailureReason("[SUN]")
    object MissingSignature : AuthFailureReason("[SIG]")
    object MissingAssertionRequest : AuthFailureReason("[MAQ]")
    object MissingAssertionResponse : AuthFailureReason("[MAR]")
    /**
     * The code joins "[BIO]" and the biometric error's code, so the message reads "[AUTH][BIO]"
     * followed by that code.
     */
    class BiometricFailure(val error: BiometricError) : AuthFailureReason("[BIO]" + error.errorCode)
    class HttpFailure(val httpCode: Int) : AuthFailureReason("[HTTP]$httpCode")
}
