/*
 * Converts a Status to and from a JSON object with a single string property, description. Reading
 * matches names against a prebuilt options table and skips unknown properties. It rejects a null
 * or absent description. Writing emits the one property and rejects a null Status.
 */
package ch.ubique.fido2.net.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

internal class StatusJsonAdapter(moshi: Moshi) : JsonAdapter<Status>() {
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(Status)")
    }

    private val options: JsonReader.Options = JsonReader.Options.of("description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description",
    )


    override fun fromJson(reader: JsonReader): Status {
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options, or -1 for a name not listed; if
            // description appears twice, the last value wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> description = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description",
                    "description",
                    reader,
                )
            }
        }
        // Absence is checked only after the whole object is read, so a missing description throws
        // even if other keys were present.
        reader.endObject()
        return Status(
            description = description ?: throw Util.missingProperty("description", "description", reader),
        )
    }


    override fun toJson(writer: JsonWriter, value_: Status?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        this.stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
