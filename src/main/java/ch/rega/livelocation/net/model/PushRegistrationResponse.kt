/*
 * Moshi JSON response with a generated adapter, holding one pushJwt string.
 */
package ch.rega.livelocation.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushRegistrationResponse(
    val pushJwt: String
)
