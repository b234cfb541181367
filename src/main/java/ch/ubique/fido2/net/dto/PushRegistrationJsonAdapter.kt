/*
 * Maps PushRegistration to and from a JSON object with Moshi's streaming API. fromJson reads names
 * in any order into nullable locals and skips unknown ones. After endObject it requires all five
 * fields, so an absent key or an explicit null in any field throws. toJson writes the five names
 * in a fixed order and hands usersToPush to a list adapter.
 */
package ch.ubique.fido2.net.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PushRegistrationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushRegistration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "pushToken",
      "deviceName", "pushType", "usersToPush")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  /**
   * The parameterized type List<String> makes Moshi supply an adapter that reads a JSON array of
   * strings. An empty array yields an empty list, which passes the non-null checks.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "usersToPush")

  /**
   * 38 is the exact length: 21 for the prefix, 16 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PushRegistration").append(')') }

  override fun fromJson(reader: JsonReader): PushRegistration {
    var deviceId: String? = null
    var pushToken: String? = null
    var deviceName: String? = null
    var pushType: String? = null
    var usersToPush: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        1 -> pushToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken",
            "pushToken", reader)
        2 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
            "deviceName", reader)
        3 -> pushType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushType",
            "pushType", reader)
        // An explicit null in place of the array throws at once, before any later keys are read.
        4 -> usersToPush = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usersToPush",
            "usersToPush", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported in constructor argument order, so an empty object {} fails on
    // deviceId first.
    return PushRegistration(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        pushToken = pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
        deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
        pushType = pushType ?: throw Util.missingProperty("pushType", "pushType", reader),
        usersToPush = usersToPush ?: throw Util.missingProperty("usersToPush", "usersToPush",
            reader)
    )
  }

  /**
   * A null value throws NullPointerException instead of writing JSON null; wrapping the adapter
   * with nullSafe() handles null before this method runs.
   */
  override fun toJson(writer: JsonWriter, value_: PushRegistration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("pushToken")
    stringAdapter.toJson(writer, value_.pushToken)
    writer.name("deviceName")
    stringAdapter.toJson(writer, value_.deviceName)
    writer.name("pushType")
    stringAdapter.toJson(writer, value_.pushType)
    writer.name("usersToPush")
    listOfStringAdapter.toJson(writer, value_.usersToPush)
    writer.endObject()
  }
}
