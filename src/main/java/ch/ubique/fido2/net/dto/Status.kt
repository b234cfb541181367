/*
 * Moshi JSON model with a generated adapter, holding one description string.
 */
package ch.ubique.fido2.net.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Status(
    val description: String
)
