/*
 * Converts SessionInfo to and from a flat JSON object of seven keys: a numeric expiry and six
 * strings. Reading fills one nullable local per key and skips unknown keys. Only after the object
 * closes does it check that every key appeared, so order is free but all seven are required.
 * Writing emits all seven keys in the same order as the options table.
 */
package com.dravaren.sdk.locationshare

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SessionInfo>() {
    /**
     * Order matters: selectName returns an index into this list, and the when branches below
     * assume that expiry is 0 and deviceLanguages is 6.
     */
    private val options = JsonReader.Options.of("expiry", "pushJwt", "source", "phoneNumber", "firstName", "lastName", "deviceLanguages")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "expiry")
    /**
     * Shared by all six string fields, as none carries qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pushJwt")

    /**
     * Declared nullable, yet every path either returns a SessionInfo or throws.
     */
    override fun fromJson(reader: JsonReader): SessionInfo? {
        reader.beginObject()
        var expiry: Long? = null
        var pushJwt: String? = null
        var source: String? = null
        var phoneNumber: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var deviceLanguages: String? = null
        while (reader.hasNext()) {
            // For {"pushJwt":"j","lang":"x"} the indices are 1, then -1; a -1 leaves the name
            // unread, so the name is skipped before its value.
            when (reader.selectName(options)) {
                // A JSON null for any key throws here at once, rather than counting as a missing
                // key.
                0 -> expiry = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiry", "expiry", reader)
                1 -> pushJwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushJwt", "pushJwt", reader)
                2 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
                3 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                4 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                5 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                6 -> deviceLanguages = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceLanguages", "deviceLanguages", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked in declaration order, so an object that lacks both source and lastName reports
        // source.
        return SessionInfo(
                expiry = expiry ?: throw Util.missingProperty("expiry", "expiry", reader),
                pushJwt = pushJwt ?: throw Util.missingProperty("pushJwt", "pushJwt", reader),
                source = source ?: throw Util.missingProperty("source", "source", reader),
                phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                deviceLanguages = deviceLanguages
                        ?: throw Util.missingProperty("deviceLanguages", "deviceLanguages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expiry")
        // Expiry is a var, so the value written is whatever it holds when toJson is called.
        longAdapter.toJson(writer, value.expiry)
        writer.name("pushJwt")
        stringAdapter.toJson(writer, value.pushJwt)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("deviceLanguages")
        stringAdapter.toJson(writer, value.deviceLanguages)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "SessionInfo" + ")"

}
