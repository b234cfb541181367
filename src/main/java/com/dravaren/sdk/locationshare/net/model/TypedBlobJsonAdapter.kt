/*
 * Converts TypedBlob to and from a JSON object with type, timestamp and data keys, all three
 * required and non-null. The enum adapter from Moshi maps type to a BlobType constant. data stays
 * a plain string, and any structure inside it is not parsed here.
 */
package com.dravaren.sdk.locationshare.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TypedBlobJsonAdapter(moshi: Moshi) : JsonAdapter<TypedBlob>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "timestamp", "data")
    private val typeAdapter: JsonAdapter<BlobType> =
        moshi.adapter<BlobType>(BlobType::class.java, emptySet(), "type")
    private val timestampAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "timestamp")
    private val dataAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "data")

    /**
     * 31 is the length of GeneratedJsonAdapter(TypedBlob): 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TypedBlob").append(')')
    }

    override fun fromJson(reader: JsonReader): TypedBlob {
        var type: BlobType? = null
        var timestamp: Long? = null
        // The local is named data_ rather than data, and the error helpers below report it under
        // that name alongside the JSON key data.
        var data_: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown keys fall to -1 and are skipped, so extra fields sent alongside these three
            // do not break parsing.
            when (reader.selectName(options)) {
                0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)

                1 -> timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp",
                    reader)

                2 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
                    reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in the order type, timestamp, data, so an object that lacks
        // several of them reports type first.
        return TypedBlob(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp",
                reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Writing needs a non-null value; callers with a nullable TypedBlob must wrap the adapter in
     * nullSafe, as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: TypedBlob?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
