/*
 * Pairs a phone number with a device id, both required strings.
 */
package ch.ubique.fido2.net.sms

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmsRegistration(
    val phoneNumber: String,
    val deviceId: String
)
