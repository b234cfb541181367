/*
 * Pairs a string blob with an Int sequenceNumber; both are required.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EncryptedBlob(
  val blob: String,
  val sequenceNumber: Int,
)
