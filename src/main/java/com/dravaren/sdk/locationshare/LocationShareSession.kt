package com.dravaren.sdk.locationshare

import com.dravaren.sdk.ebs.EEBSSession
import com.squareup.moshi.JsonClass

/**
 * A currently active location share. It wraps an [EEBSSession]
 * and adds [sendUntil], the time until which locations are sent.
 * Two instances are equal when their sessions have the same id.
 */
@JsonClass(generateAdapter = true)
data class LocationShareSession(val session: EEBSSession, val sendUntil: Long) {
    /**
     * Only the session id counts, so sendUntil is ignored and two shares of one session are equal
     * whatever their end times.
     */
    override fun equals(other: Any?): Boolean {
        // hashCode is still the generated one over both fields, so equal instances can have
        // different hashes.
        if (other == null) return false
        return when(other){
            is LocationShareSession -> other.session.sessionId == session.sessionId
            else -> false
        }
    }
}
