/*
 * Session record; data-class equals compares the sessionKey array by identity, not content.
 */
package com.dravaren.sdk.ebs

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EEBSSession(val expiry: Long, val sessionId: String, val jwt: String, val sessionKey: ByteArray)
