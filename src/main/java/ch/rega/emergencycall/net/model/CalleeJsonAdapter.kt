/*
 * Reads and writes a Callee as a JSON object holding a single phoneNumber string. fromJson scans
 * the keys, keeps phoneNumber and skips any other key. It throws on both an explicit null and a
 * missing key. toJson rejects a null Callee outright.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CalleeJsonAdapter(moshi: Moshi) : JsonAdapter<Callee>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "phoneNumber")

    override fun fromJson(reader: JsonReader): Callee {
        var phoneNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for phoneNumber and -1 for any key not in options; if
            // phoneNumber repeats, the last value wins.
            when (reader.selectName(options)) {
                0 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
                "phoneNumber", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // phoneNumber can still be null here only if the key never appeared, since a null value
        // has already thrown above.
        return Callee(
                phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Callee?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Callee").append(')')
    }
}
