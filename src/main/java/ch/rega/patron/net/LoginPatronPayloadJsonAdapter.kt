/*
 * Converts LoginPatronPayload to and from a JSON object with the string keys patronNr and
 * postalCode. Keys may come in any order, and unknown keys are skipped.
 */
package ch.rega.patron.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class LoginPatronPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<LoginPatronPayload>() {
  /**
   * The order here sets what selectName returns: 0 for patronNr, 1 for postalCode, and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("patronNr", "postalCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "patronNr")

  @Suppress("DEPRECATION")
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LoginPatronPayload").append(')') }

  override fun fromJson(reader: JsonReader): LoginPatronPayload {
    reader.beginObject()
    var patronNr: String? = null
    var postalCode: String? = null
    while(reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here at once. An absent key is caught only after the loop.
        0 -> patronNr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("patronNr", "patronNr",
            reader)
        1 -> postalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postalCode", "postalCode",
            reader)
      }
    }
    reader.endObject()
    // Both fields are required, so a key that never appeared throws missingProperty. For example,
    // {"patronNr":"1"} fails on postalCode.
    return LoginPatronPayload(
        patronNr = patronNr ?: throw Util.missingProperty("patronNr", "patronNr", reader),
        postalCode = postalCode ?: throw Util.missingProperty("postalCode", "postalCode", reader)
        )
  }

  /**
   * A null payload throws instead of writing JSON null. Both keys are always written, patronNr
   * first.
   */
  override fun toJson(writer: JsonWriter, value_: LoginPatronPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("patronNr")
    stringAdapter.toJson(writer, value_.patronNr)
    writer.name("postalCode")
    stringAdapter.toJson(writer, value_.postalCode)
    writer.endObject()
  }
}
