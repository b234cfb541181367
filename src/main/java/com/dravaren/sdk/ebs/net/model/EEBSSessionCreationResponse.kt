/*
 * Pairs two required strings, sessionId and jwt, read from JSON.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EEBSSessionCreationResponse(
  val sessionId: String,
  val jwt: String,
)
