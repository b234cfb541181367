/*
 * Converts LocationInfo to and from JSON and serves the nested location field of
 * LocationBlobJsonAdapter. fromJson collects each known key into a nullable local and skips
 * unknown keys. Only after the object closes does it check that horizontalAccuracy, lat, lon and
 * timestamp arrived. verticalAccuracy and altitude may be null or missing. toJson writes all six
 * names in declaration order.
 */
package com.dravaren.sdk.locationshare.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LocationInfo>() {
    /**
     * A name's position in this list is what selectName returns, so it fixes the branch numbers 0
     * to 5 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("horizontalAccuracy",
        "verticalAccuracy", "lat", "lon", "altitude", "timestamp")
    private val horizontalAccuracyAdapter: JsonAdapter<Float> =
        moshi.adapter<Float>(Float::class.javaPrimitiveType, emptySet(), "horizontalAccuracy")
    /**
     * This adapter is built from the boxed Float type, not the primitive, so a JSON null yields
     * null instead of failing.
     */
    private val verticalAccuracyAdapter: JsonAdapter<Float?> =
        moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "verticalAccuracy")
    /**
     * The adapter is named after lat but is reused for lon, since both are required primitive
     * doubles.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType,
        emptySet(), "lat")
    private val altitudeAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
        emptySet(), "altitude")
    private val timestampAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("LocationInfo").append(')') }

    override fun fromJson(reader: JsonReader): LocationInfo {
        var horizontalAccuracy: Float? = null
        var verticalAccuracy: Float? = null
        var lat: Double? = null
        var lon: Double? = null
        var altitude: Double? = null
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> horizontalAccuracy = horizontalAccuracyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)

                // There is no null check here: a JSON null leaves verticalAccuracy null, the same
                // result as an absent key.
                1 -> verticalAccuracy = verticalAccuracyAdapter.fromJson(reader)
                2 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                3 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
                4 -> altitude = altitudeAdapter.fromJson(reader)
                5 -> timestamp = timestampAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"lat":1.0,"lon":2.0,"horizontalAccuracy":5,"timestamp":9} hits branches 2,
        // 3, 0 and 5 in that order and builds a fix with null verticalAccuracy and altitude.
        return LocationInfo(
            horizontalAccuracy = horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy",
                "horizontalAccuracy", reader),
            verticalAccuracy = verticalAccuracy,
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
            altitude = altitude,
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocationInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("horizontalAccuracy")
        horizontalAccuracyAdapter.toJson(writer, value_.horizontalAccuracy)
        writer.name("verticalAccuracy")
        // verticalAccuracy and altitude may be null here. The name is still written and the
        // nullable adapter emits the null, so the output depends on the writer's null handling.
        verticalAccuracyAdapter.toJson(writer, value_.verticalAccuracy)
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.lon)
        writer.name("altitude")
        altitudeAdapter.toJson(writer, value_.altitude)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
