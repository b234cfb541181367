/*
 * Wraps a payload string with its BlobType and a timestamp.
 */
package com.dravaren.sdk.locationshare.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TypedBlob(val type: BlobType, val timestamp: Long, val data: String)
