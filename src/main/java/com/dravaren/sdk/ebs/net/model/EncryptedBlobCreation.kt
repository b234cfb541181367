/*
 * Pairs a string encryptedBlob with a Long expires; both are required.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EncryptedBlobCreation(
  val encryptedBlob: String,
  val expires: Long,
)
