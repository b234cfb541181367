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
        if (other == null) return false
        return when(other){
            is LocationShareSession -> other.session.sessionId == session.sessionId
            else -> false
        }
    }

    /** Over the session id alone, as equals, so equal shares hash alike. */
    override fun hashCode(): Int = session.sessionId.hashCode()
}
