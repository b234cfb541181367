/*
 * Holds a session's expiry, push JWT, source and contact details; only expiry is mutable.
 */
package com.dravaren.sdk.locationshare

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionInfo(
        var expiry: Long, val pushJwt: String,
        val source: String,
        val phoneNumber: String,
        val firstName: String,
        val lastName: String,
        val deviceLanguages: String)
