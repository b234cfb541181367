/*
 * Maps EEBSSessionCreationResponse to and from a JSON object with the string keys sessionId and
 * jwt. fromJson reads keys in any order into nullable locals and skips unknown ones. It builds the
 * result only once both values are present and non-null. toJson always writes sessionId first,
 * then jwt.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EEBSSessionCreationResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<EEBSSessionCreationResponse>() {
  /**
   * Position 0 is sessionId and position 1 is jwt, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "jwt")

  /**
   * This adapter is shared by both fields; the sessionId label only names this lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  override fun fromJson(reader: JsonReader): EEBSSessionCreationResponse {
    reader.beginObject()

    var sessionId: String? = null
    var jwt: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "sessionId", reader)
        }

        1 -> {
          jwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jwt", "jwt", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with only sessionId fails on the jwt line with Util.missingProperty.
    return EEBSSessionCreationResponse(
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        jwt = jwt ?: throw Util.missingProperty("jwt", "jwt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EEBSSessionCreationResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value.sessionId)
    writer.name("jwt")
    stringAdapter.toJson(writer, value.jwt)
    writer.endObject()
  }

  /**
   * 49 = 21 + 27 for EEBSSessionCreationResponse + 1.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("EEBSSessionCreationResponse").append(')') }
}
