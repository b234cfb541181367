package phoneverification

/**
 * Where the phone number verification stands: nothing asked yet, a code requested and sent, then
 * the code checked. The failures carry the message shown to the user.
 */
sealed class PhoneNumberVerificationState {
    object Idle : PhoneNumberVerificationState()
    object Loading : PhoneNumberVerificationState()
    object CodeSent : PhoneNumberVerificationState()
    object Verifying : PhoneNumberVerificationState()
    object Verified : PhoneNumberVerificationState()

    /**
     * The errors differ only in how ShowErrorMessage reads them: NotFound picks the invalid-code
     * text, the others the generic one, with message shown beneath.
     */
    sealed class PhoneNumberVerificationError(val message: String) : PhoneNumberVerificationState()
    class RequestError(message: String) : PhoneNumberVerificationError(message)
    /** The server knows no such code for the voucher: the code is wrong. */
    class NotFound(message: String) : PhoneNumberVerificationError(message)
    class VerifyError(message: String) : PhoneNumberVerificationError(message)
}
