/*
 * Converts LocationShareSession to and from a JSON object with a nested "session" object and a
 * numeric "sendUntil". The nested object is read and written by whatever adapter Moshi resolves
 * for EEBSSession, and unknown keys are skipped. The instance is built only after the whole object
 * is read, so key order does not matter.
 */
package com.dravaren.sdk.locationshare

import com.dravaren.sdk.ebs.EEBSSession
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationShareSessionJsonAdapter(moshi: Moshi) : JsonAdapter<LocationShareSession>() {
    private val options = JsonReader.Options.of("session", "sendUntil")

    private val sessionAdapter: JsonAdapter<EEBSSession> = moshi.adapter(EEBSSession::class.java, emptySet(), "session")
    /**
     * Requested for the primitive long type, which matches the non-null sendUntil property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "sendUntil")

    override fun fromJson(reader: JsonReader): LocationShareSession {
        var session: EEBSSession? = null
        var sendUntil: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> session = sessionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("session", "session", reader)
                1 -> sendUntil = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendUntil", "sendUntil", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"sendUntil":5} with no "session" key, the loop finishes normally and this
        // construction throws a missing-property error for session.
        return LocationShareSession(
                session = session ?: throw Util.missingProperty("session", "session", reader),
                sendUntil = sendUntil ?: throw Util.missingProperty("sendUntil", "sendUntil", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LocationShareSession?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session")
        sessionAdapter.toJson(writer, value.session)
        writer.name("sendUntil")
        // Both keys are written, session first, so the output reads back through fromJson.
        longAdapter.toJson(writer, value.sendUntil)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "LocationShareSession" + ")"

}
