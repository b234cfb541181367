package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonClass

/**
 * All fields default to null, so any subset of keys may be present.
 */
@JsonClass(generateAdapter = true)
data class Caller(
    val phoneNumber: String? = null,
    val firstname: String? = null,
    val lastname: String? = null
)
