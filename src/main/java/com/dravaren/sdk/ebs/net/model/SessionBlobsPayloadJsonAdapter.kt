/*
 * Converts SessionBlobsPayload to and from a JSON object holding a "blobs" array and an
 * "externalId" string. The array is handed whole to a list adapter that Moshi builds over the
 * adapter it resolves for SessionBlobElement, so each element follows that adapter's rules, while
 * unknown top-level keys are skipped. Construction waits until the object closes, so either key
 * may come first.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SessionBlobsPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<SessionBlobsPayload>() {
    private val options = JsonReader.Options.of("blobs", "externalId")
    /**
     * Requested with a parameterized List<SessionBlobElement> type so that Moshi resolves a list
     * adapter over the element adapter rather than a raw list.
     */
    private val listOfSessionBlobElementAdapter = moshi.adapter<List<SessionBlobElement>>(Types.newParameterizedType(List::class.java, SessionBlobElement::class.java), emptySet(), "blobs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "externalId")

    override fun fromJson(reader: JsonReader): SessionBlobsPayload {
        var blobs: List<SessionBlobElement>? = null
        var externalId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list; a JSON null here throws
                // instead of counting as absent.
                0 -> blobs = listOfSessionBlobElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blobs", "blobs", reader)
                1 -> externalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalId", "externalId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SessionBlobsPayload(
                blobs = blobs ?: throw Util.missingProperty("blobs", "blobs", reader),
                externalId = externalId ?: throw Util.missingProperty("externalId", "externalId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionBlobsPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("blobs")
        listOfSessionBlobElementAdapter.toJson(writer, value.blobs)
        writer.name("externalId")
        stringAdapter.toJson(writer, value.externalId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "SessionBlobsPayload" + ")"

}
