package ch.ubique.fido2.models

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses these property names as JSON keys; no field has a default.
 */
@JsonClass(generateAdapter = true)
data class TokenResponse(
    val access_token: String,
    val token_type: String,
    val expires_in: Int,
    val scope: String,
)
