/*
 * Groups session blob elements under one external id for JSON.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionBlobsPayload(val blobs: List<SessionBlobElement>, val externalId: String)
