/*
 * Describes one position fix; verticalAccuracy and altitude may be null, while every other field
 * is required.
 */
package com.dravaren.sdk.locationshare.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationInfo(
    val horizontalAccuracy: Float,
    val verticalAccuracy: Float?,
    val lat: Double,
    val lon: Double,
    val altitude: Double?,
    val timestamp: Long
)
