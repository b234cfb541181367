/*
 * Moshi JSON model with a generated adapter, wrapping a RegaPhoneNumber list.
 */
package ch.rega.regacontacts

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegaPhoneNumberCollection(
    val phoneNumbers: List<RegaPhoneNumber>
)
