/*
 * Converts LocationBlob to and from a JSON object with the keys batteryLevel, location and
 * timestamp. Moshi supplies one adapter per field when the adapter is built. fromJson reads the
 * object key by key into nullable locals and builds the blob only after all three are set. toJson
 * writes the fields in a fixed order and hands the nested location to the LocationInfo adapter.
 */
package com.dravaren.sdk.locationshare.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationBlobJsonAdapter(moshi: Moshi) : JsonAdapter<LocationBlob>() {
    /**
     * selectName returns a name's position in this list, so positions 0, 1 and 2 must line up with
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("batteryLevel",
        "location", "timestamp")
    private val batteryLevelAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType,
        emptySet(), "batteryLevel")
    private val locationAdapter: JsonAdapter<LocationInfo> =
        moshi.adapter<LocationInfo>(LocationInfo::class.java, emptySet(), "location")

    private val timestampAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    /**
     * The capacity 34 is the exact length of GeneratedJsonAdapter(LocationBlob): 21 + 12 + 1
     * characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LocationBlob").append(')') }

    override fun fromJson(reader: JsonReader): LocationBlob {
        var batteryLevel: Double? = null

        var location: LocationInfo? = null
        var timestamp: Long? = null


        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. A JSON null for any of these fields
            // throws at once, because none may be null.
            when (reader.selectName(options)) {
                0 -> batteryLevel = batteryLevelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batteryLevel", "batteryLevel",
                    reader)

                1 -> location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)

                2 -> timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} leaves every local null, so the first missing-property check, for
        // batteryLevel, is the one that throws.
        return LocationBlob(
            batteryLevel = batteryLevel ?: throw Util.missingProperty("batteryLevel", "batteryLevel",
                reader),
            location = location ?: throw Util.missingProperty("location", "location", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    /**
     * Writing needs a non-null value; callers with a nullable LocationBlob must wrap the adapter
     * in nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: LocationBlob?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("batteryLevel")
        batteryLevelAdapter.toJson(writer, value_.batteryLevel)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
