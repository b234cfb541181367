/*
 * Holds one location report with battery level and timestamp, all required.
 */
package com.dravaren.sdk.locationshare.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationBlob(val batteryLevel: Double, val location: LocationInfo, val timestamp: Long)
