/*
 * Carries one Long, expires, written as a one-key JSON object.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EEBSSessionCreation(val expires: Long)
