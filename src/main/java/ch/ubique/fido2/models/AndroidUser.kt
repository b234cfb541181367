/*
 * Stored user record whose fields all have defaults. Its getters derive a key alias, an error code
 * and a pending-login flag.
 */
package ch.ubique.fido2.models

import androidx.annotation.Keep
import app.biometric.base64DecodeToString

@Keep
data class AndroidUser(
    val userId: String = "",
    val displayName: String = "",
    val credIdBase64: String = "",
    val rpId: String = "",
    val platformDataBase64: String = "",
    val counter: Int = 0,
    val deleted: Boolean = false,
    val errorState: String? = null,
    val authRequestId: Int = 0,
    val createdAt: Long = 0,
    val validUntil: Long = 0,
    val compareCode: String = "",
    val assertionRequest: AndroidAssertionRequest? = null,
) {
    /**
     * Decodes again on each read, because nothing is cached.
     */
    val keyAlias: String
        get() = platformDataBase64.base64DecodeToString()

    /**
     * A non-null errorState takes precedence; otherwise a deleted user yields the fixed marker
     * code.
     */
    val unrecoverableErrorCode: String?
        get() = errorState ?: if (deleted) {
            "[BA]DEL"
        } else {
            null
        }

    /**
     * Needs both parts, so a default-constructed user has no pending login.
     */
    val hasPendingLogin: Boolean
        get() = compareCode.isNotEmpty() && assertionRequest != null
}
