/*
 * Reads and writes a RegaPhoneNumber as a JSON object with string fields key and value. Both
 * fields are required and non-null, and any other field is skipped.
 */
package ch.rega.regacontacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegaPhoneNumberJsonAdapter(moshi: Moshi) : JsonAdapter<RegaPhoneNumber>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")
  /**
   * One String adapter serves both key and value, because both are plain non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "key")

  override fun fromJson(reader: JsonReader): RegaPhoneNumber {
    var key: String? = null
    var value__: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        // The Kotlin name value__ is reported for errors, alongside the JSON name value.
        1 -> value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown field is skipped, so the input {"key":"a","value":"b","x":1} still yields
          // RegaPhoneNumber("a","b").
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are detected only here, after the whole object has been read.
    return RegaPhoneNumber(
      key = key ?: throw Util.missingProperty("key", "key", reader),
      value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegaPhoneNumber?) {
    if (value_ == null) {
      // Writing null is rejected, so a nullable value must be wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("RegaPhoneNumber").append(')')
  }
}
