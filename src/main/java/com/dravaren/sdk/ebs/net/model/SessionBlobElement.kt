/*
 * Pairs a kid with a session blob string for JSON.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionBlobElement(val kid: String, val sessionBlob: String)
