/*
 * Groups the credential id, key alias, parsed request and response JSON.
 */
package ch.ubique.fido2.models

data class MakeCredentialResult(
    val credIdBase64: String,
    val keyAlias: String,
    val registrationRequest: RegistrationRequest,
    val registrationResponseJson: String,
)
