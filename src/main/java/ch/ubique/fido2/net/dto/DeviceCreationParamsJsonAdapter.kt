/*
 * Reads and writes DeviceCreationParams as a JSON object through Moshi's streaming API. fromJson
 * gathers five nullable locals while scanning names in any order, and builds the object after
 * endObject. deviceId, publicKey and deviceName must be present and non-null. pushToken and
 * pushType accept both an explicit null and an absent key. toJson writes all five names in the
 * order of the options list.
 */
package ch.ubique.fido2.net.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceCreationParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceCreationParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "publicKey",
      "pushToken", "pushType", "deviceName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  /**
   * This separate nullable adapter lets pushToken and pushType take a JSON null without throwing;
   * the stringAdapter calls throw on null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pushToken")

  /**
   * 42 is the exact length: 21 for the prefix, 20 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DeviceCreationParams").append(')') }

  override fun fromJson(reader: JsonReader): DeviceCreationParams {
    var deviceId: String? = null
    var publicKey: String? = null
    var deviceName: String? = null
    var pushToken: String? = null
    var pushType: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        1 -> publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey",
            "publicKey", reader)
        // An absent key and an explicit null both leave pushToken null, so the two cases cannot be
        // told apart after reading.
        2 -> pushToken = nullableStringAdapter.fromJson(reader)
        3 -> pushType = nullableStringAdapter.fromJson(reader)
        4 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
            "deviceName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceCreationParams(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        publicKey = publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
        pushToken = pushToken,
        pushType = pushType,
        deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceCreationParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("publicKey")
    stringAdapter.toJson(writer, value_.publicKey)
    writer.name("pushToken")
    // If the writer's serializeNulls is off, a null pushToken drops this name from the output;
    // otherwise the writer writes null.
    nullableStringAdapter.toJson(writer, value_.pushToken)
    writer.name("pushType")
    nullableStringAdapter.toJson(writer, value_.pushType)
    writer.name("deviceName")
    stringAdapter.toJson(writer, value_.deviceName)
    writer.endObject()
  }
}
