/*
 * Carries one required nested list of doubles, read and written through Moshi.
 */
package ch.rega.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionBoundsData(
    val coordinates: List<List<Double>>
)
