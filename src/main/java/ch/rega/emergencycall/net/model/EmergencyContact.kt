/*
 * Optional phone number and name, each defaulting to null when absent.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmergencyContact(
    val phoneNumber: String? = null,
    val name: String? = null,
)
