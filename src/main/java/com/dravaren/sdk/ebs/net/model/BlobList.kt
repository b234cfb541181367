/*
 * Moshi JSON model with a generated adapter, wrapping an EncryptedBlob list.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlobList(
    val blobs: List<EncryptedBlob>
)
