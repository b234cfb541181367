/*
 * Every field is required and non-null, including the usersToPush list, which may still be empty.
 */
package ch.ubique.fido2.net.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushRegistration(
    val deviceId: String,
    val pushToken: String,
    val deviceName: String,
    val pushType: String,
    val usersToPush: List<String>,
)
