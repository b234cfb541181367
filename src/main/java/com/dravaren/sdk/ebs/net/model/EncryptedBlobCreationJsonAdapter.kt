/*
 * Maps EncryptedBlobCreation to and from a JSON object with the keys encryptedBlob, a string, and
 * expires, a Long. fromJson walks the object once and dispatches each key by its index in options
 * into a nullable local, skipping names it does not know. After the object closes, it requires
 * both values. toJson writes encryptedBlob and then expires, and refuses a null value.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EncryptedBlobCreationJsonAdapter(moshi: Moshi) : JsonAdapter<EncryptedBlobCreation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("encryptedBlob", "expires")

  /**
   * Only encryptedBlob uses this String adapter; the name argument just labels lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "encryptedBlob")

  private val expiresAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expires")

  override fun fromJson(reader: JsonReader): EncryptedBlobCreation {
    reader.beginObject()

    var encryptedBlob: String? = null
    var expires: Long? = null
    while (reader.hasNext()) {
      // Index 0 is encryptedBlob and 1 is expires, so reordering the options means renumbering
      // these branches.
      when (reader.selectName(options)) {
        0 -> {
          encryptedBlob = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("encryptedBlob", "encryptedBlob", reader)
        }

        1 -> {
          // A JSON null for expires fails here rather than defaulting to 0, because the result's
          // expires is a non-null Long.
          expires = expiresAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires", "expires", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {"expires": 5} alone, the loop ends normally and the encryptedBlob check throws
    // Util.missingProperty.
    return EncryptedBlobCreation(
        encryptedBlob = encryptedBlob ?: throw Util.missingProperty("encryptedBlob", "encryptedBlob", reader),
        expires = expires ?: throw Util.missingProperty("expires", "expires", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EncryptedBlobCreation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("encryptedBlob")
    stringAdapter.toJson(writer, value.encryptedBlob)
    writer.name("expires")
    expiresAdapter.toJson(writer, value.expires)
    writer.endObject()
  }

  /**
   * 43 = 21 + 21 for EncryptedBlobCreation + 1.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("EncryptedBlobCreation").append(')') }
}
