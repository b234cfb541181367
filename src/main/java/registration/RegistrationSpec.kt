package registration

import androidx.fragment.app.Fragment

/** How the new key is protected. */
sealed class RegistrationSpec {
    /** The key signs without user authentication. */
    open class Unprotected : RegistrationSpec()

    /** The key needs a biometric prompt, shown in [hostFragment], before each use. */
    class Biometric(val hostFragment: Fragment, val title: CharSequence, val negativeText: CharSequence) : RegistrationSpec()
}

/** How the account is finished at the server. */
sealed class RegistrationMethod {
    /**
     * Finished with the request's user id and the credential JSON.
     */
    class ByUserId(val userId: String, val json: String) : RegistrationMethod()

    /**
     * Finished with the voucher, the SMS code and the credential JSON.
     */
    class BySmsCode(val voucher: String, val smsCode: String, val json: String) : RegistrationMethod()

    /** A registration confirmed with the SMS code sent for the voucher; the key is unprotected. */
    class RegistrationSpec(val smsCode: String, val voucher: String) : registration.RegistrationSpec.Unprotected()
}
