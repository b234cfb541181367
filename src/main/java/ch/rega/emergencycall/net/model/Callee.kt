/*
 * Moshi JSON model with a generated adapter, holding one phoneNumber string.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Callee(
    val phoneNumber: String
)
