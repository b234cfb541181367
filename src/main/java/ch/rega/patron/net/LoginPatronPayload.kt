/*
 * Request body holding a patron number and postal code.
 */
package ch.rega.patron.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginPatronPayload(
    val patronNr: String,
    val postalCode: String
)
