/*
 * A buddy's name and phone number, with a nullable location.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckinBuddy(
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val location: CheckinLocation?,
)
