package registration

/**
 * Why a registration step failed, and how to try it again when that can help. The message is
 * "[REG]" and the reason's code, e.g. "[REG][FRE]404" for a reply 404 from the server.
 */
class RegistrationFailure(val reason: FailureReason, val retry: (suspend () -> Unit)?) {
    /**
     * The message is rebuilt on each read. A BiometricError with errorCode 7 gives "[REG][BIO]7".
     */
    val message: String
        get() = "[REG]" + reason.code

    /**
     * Only the message is printed, never the retry lambda.
     */
    override fun toString() = "RegistrationFailure($message)"
}

/**
 * Each code is three bracketed letters. BiometricError and HttpError append their number.
 */
sealed class FailureReason(val code: String) {
    object KeyMissing : FailureReason("[KEY]")
    object MissingSignature : FailureReason("[SIG]")
    object NoServerResponse : FailureReason("[NSR]")
    object KeyGenerationFailed : FailureReason("[KGF]")
    object VoucherNotFound : FailureReason("[VNF]")
    object InvalidRequest : FailureReason("[INV]")
    object AlreadyRegistered : FailureReason("[ARE]")
    class BiometricError(val error: app.biometric.BiometricError) : FailureReason("[BIO]" + error.errorCode)
    class HttpError(val httpCode: Int) : FailureReason("[FRE]$httpCode")
}
