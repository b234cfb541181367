/*
 * Converts CheckinResponse to and from a JSON object holding the single required string
 * checkinUuid. fromJson skips any other keys, fails at once on a JSON null value, and reports a
 * missing checkinUuid after endObject. toJson rejects a null response and writes just that one
 * name.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckinResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckinResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("checkinUuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "checkinUuid")

  override fun fromJson(reader: JsonReader): CheckinResponse {
    var checkinUuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> checkinUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkinUuid",
            "checkinUuid", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is reached only after the whole object has been consumed, so an absent checkinUuid is
    // detected here.
    return CheckinResponse(
        checkinUuid = checkinUuid ?: throw Util.missingProperty("checkinUuid", "checkinUuid",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CheckinResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("checkinUuid")
    stringAdapter.toJson(writer, value.checkinUuid)
    writer.endObject()
  }

  /**
   * 37 equals 21 plus 15 for CheckinResponse plus 1.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("CheckinResponse").append(')')
  }
}
