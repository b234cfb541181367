/*
 * Holds one phone number entry as a key and value string pair.
 */
package ch.rega.regacontacts

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegaPhoneNumber(val key: String, val value: String)
