/*
 * Moshi JSON model with a generated adapter, holding one voucher string.
 */
package ch.ubique.fido2.net.sms

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Voucher(
    val voucher: String
)
