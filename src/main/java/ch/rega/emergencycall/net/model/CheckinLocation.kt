/*
 * Holds one position fix, where altitude, verticalAccuracy and address default to null when
 * omitted.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckinLocation(
    val lat: Double,
    val lon: Double,
    val altitude: Double? = null,
    val horizontalAccuracy: Float,
    val verticalAccuracy: Float? = null,
    val timestamp: Long,
    val address: String? = null,
)
