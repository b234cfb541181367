/*
 * Holds a required type string and a required nested list of doubles.
 */
package ch.rega.map

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoJson(
    val type: String,
    val coordinates: List<List<Double>>
)
