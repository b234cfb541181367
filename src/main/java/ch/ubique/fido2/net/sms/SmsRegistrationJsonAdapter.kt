/*
 * Converts SmsRegistration to and from a JSON object with the string properties phoneNumber and
 * deviceId. One string adapter serves both fields, though its last argument names only
 * phoneNumber. Reading collects each field into a nullable local and builds the object after the
 * JSON object ends, so key order does not matter.
 */
package ch.ubique.fido2.net.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

internal class SmsRegistrationJsonAdapter(moshi: Moshi) : JsonAdapter<SmsRegistration>() {
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(SmsRegistration)")
    }

    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "deviceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "phoneNumber",
    )


    override fun fromJson(reader: JsonReader): SmsRegistration {
        var phoneNumber: String? = null
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is phoneNumber and 1 is deviceId, matching the order in options; unknown
            // names give -1 and are skipped along with their values. A repeated key keeps its last
            // value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> phoneNumber = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "phoneNumber",
                    "phoneNumber",
                    reader,
                )

                1 -> deviceId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceId",
                    "deviceId",
                    reader,
                )
            }
        }
        reader.endObject()
        // Missing fields are checked here, phoneNumber first, so an object with neither key
        // reports phoneNumber.
        return SmsRegistration(
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
            deviceId =  deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value_: SmsRegistration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes phoneNumber, then deviceId; a null registration throws instead of writing JSON
        // null.
        writer.beginObject()
        writer.name("phoneNumber")
        this.stringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("deviceId")
        this.stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
