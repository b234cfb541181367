/*
 * Login response: status is required; the end date and both string maps are optional.
 */
package ch.rega.patron.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginPatronValidResponse(
    val status: String,
    val endOfPatronage: Long?,
    val refreshPatronageLinks: Map<String, String>?,
    val refreshPatronageLinkTexts: Map<String, String>?
)
