/*
 * Device id, public key and name are required; pushToken and pushType may be null.
 */
package ch.ubique.fido2.net.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceCreationParams(
    val deviceId: String,
    val publicKey: String,
    val pushToken: String?,
    val pushType: String?,
    val deviceName: String,
)
