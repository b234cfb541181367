/*
 * Assertion-request strings, each defaulting to empty when a value is missing.
 */
package ch.ubique.fido2.models

import androidx.annotation.Keep

@Keep
data class AndroidAssertionRequest(
    val rpId: String = "",
    val challenge: String = "",
    val userVerification: String = "",
)
