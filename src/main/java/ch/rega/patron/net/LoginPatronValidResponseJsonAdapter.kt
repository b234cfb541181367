/*
 * Converts LoginPatronValidResponse to and from JSON. Only status is required; the other three
 * fields may be absent or null. Keys may come in any order, and unknown keys are skipped.
 */
package ch.rega.patron.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class LoginPatronValidResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginPatronValidResponse>() {
  /**
   * Indexes 0 to 3 map to status, endOfPatronage, refreshPatronageLinks and
   * refreshPatronageLinkTexts, in that order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("status", "endOfPatronage", "refreshPatronageLinks",
      "refreshPatronageLinkTexts")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * Uses the boxed Long type so that a JSON null can come back as null instead of failing.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "endOfPatronage")

  // Shared by both map properties.
  private val mapAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java), emptySet(), "refreshPatronageLinks")

  @Suppress("DEPRECATION")
  override fun toString(): String =
      buildString(46) {
      append("GeneratedJsonAdapter(").append("LoginPatronValidResponse").append(')') }

  override fun fromJson(reader: JsonReader): LoginPatronValidResponse {
    reader.beginObject()
    var status: String? = null
    var endOfPatronage: Long? = null
    var refreshPatronageLinks: Map<String, String>? = null
    var refreshPatronageLinkTexts: Map<String, String>? = null
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        // There is no null check here. An absent or null endOfPatronage stays null, and the same
        // holds for both maps below.
        1 -> endOfPatronage = longAdapter.fromJson(reader)
        2 -> refreshPatronageLinks = mapAdapter.fromJson(reader)
        3 -> refreshPatronageLinkTexts = mapAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Only a missing status throws. For example, {"endOfPatronage":5} fails, while {"status":"x"}
    // yields null for the three other fields.
    return LoginPatronValidResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        endOfPatronage = endOfPatronage,
        refreshPatronageLinks = refreshPatronageLinks,
        refreshPatronageLinkTexts = refreshPatronageLinkTexts
    )
  }

  /**
   * A null response throws. Otherwise all four keys are written in a fixed order, and null
   * optional fields are passed to their adapters unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: LoginPatronValidResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("endOfPatronage")
    longAdapter.toJson(writer, value_.endOfPatronage)
    writer.name("refreshPatronageLinks")
    mapAdapter.toJson(writer, value_.refreshPatronageLinks)
    writer.name("refreshPatronageLinkTexts")
    mapAdapter.toJson(writer, value_.refreshPatronageLinkTexts)
    writer.endObject()
  }
}
