/*
 * Describes the sending device and app for JSON transfer; carrier defaults to null and source to
 * "REGA_APP" when not given.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Device(
    val deviceId: String,
    val appVersion: String,
    val osVersion: String,
    val model: String,
    val batteryLevel: Double,
    val deviceLanguages: List<String>,
    val appLanguage: String,
    val carrier: String? = null,
    val source: String = "REGA_APP"
)
