/*
 * Converts SessionBlobElement to and from a JSON object with the keys "kid" and "sessionBlob".
 * Reading collects each known key into a nullable local, skips unknown keys, and builds the
 * element only after the object closes, so key order in the JSON does not matter. Writing always
 * emits kid first, then sessionBlob.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionBlobElementJsonAdapter(moshi: Moshi) : JsonAdapter<SessionBlobElement>() {
    private val options = JsonReader.Options.of("kid", "sessionBlob")

    /**
     * One String adapter serves both fields, since neither carries qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kid")

    override fun fromJson(reader: JsonReader): SessionBlobElement {
        var kid: String? = null
        var sessionBlob: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the key's index in options or -1, so
            // {"kid":"a","x":1,"sessionBlob":"b"} gives 0, -1, 1; a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> kid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kid", "kid", reader)
                1 -> sessionBlob = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionBlob", "sessionBlob", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SessionBlobElement(
                kid = kid ?: throw Util.missingProperty("kid", "kid", reader),
                sessionBlob = sessionBlob ?: throw Util.missingProperty("sessionBlob", "sessionBlob", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionBlobElement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kid")
        stringAdapter.toJson(writer, value.kid)
        writer.name("sessionBlob")
        stringAdapter.toJson(writer, value.sessionBlob)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "SessionBlobElement" + ")"

}
