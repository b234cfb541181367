/*
 * Wraps one Int, seqNo, serialised as a one-key JSON object.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EEBSSequence(val seqNo: Int)
