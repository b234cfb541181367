/*
 * Maps EEBSSessionCreation to and from a JSON object whose only key is expires, a Long. fromJson
 * ignores other keys and fails if expires is null or missing. toJson writes just that key and
 * throws on a null value unless the adapter is wrapped with nullSafe().
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EEBSSessionCreationJsonAdapter(moshi: Moshi) : JsonAdapter<EEBSSessionCreation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expires")

  private val expiresAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expires")

  override fun fromJson(reader: JsonReader): EEBSSessionCreation {
    reader.beginObject()

    var expires: Long? = null
    while (reader.hasNext()) {
      // Any key other than expires returns -1 and is skipped with its value, even when that value
      // is a nested object or array.
      when (reader.selectName(options)) {
        0 -> {
          expires = expiresAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires", "expires", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the missing-key check, so a truncated object fails in the reader, not
    // with missingProperty.
    reader.endObject()
    return EEBSSessionCreation(
        expires = expires ?: throw Util.missingProperty("expires", "expires", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EEBSSessionCreation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expires")
    expiresAdapter.toJson(writer, value.expires)
    writer.endObject()
  }

  /**
   * 41 = 21 + 19 for EEBSSessionCreation + 1.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("EEBSSessionCreation").append(')') }
}
