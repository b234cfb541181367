/*
 * Maps EncryptedBlob to and from a JSON object with a string blob and an Int sequenceNumber.
 * fromJson accepts the keys in any order, skips unknown ones, and lets a repeated key overwrite
 * the earlier value. Both values must be present and non-null once the object closes. toJson
 * writes blob first, then sequenceNumber.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EncryptedBlobJsonAdapter(moshi: Moshi) : JsonAdapter<EncryptedBlob>() {
  /**
   * Index 0 is blob and 1 is sequenceNumber, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("blob", "sequenceNumber")

  private val blobAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "blob")

  /**
   * The primitive int adapter needs a JSON number within Int range for sequenceNumber.
   */
  private val sequenceNumberAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "sequenceNumber")

  override fun fromJson(reader: JsonReader): EncryptedBlob {
    reader.beginObject()

    var blob: String? = null
    var sequenceNumber: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          blob = blobAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blob", "blob", reader)
        }

        1 -> {
          sequenceNumber = sequenceNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sequenceNumber", "sequenceNumber", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Because sequenceNumber is a non-null Int, a missing key throws here rather than defaulting
    // to 0.
    return EncryptedBlob(
        blob = blob ?: throw Util.missingProperty("blob", "blob", reader),
        sequenceNumber = sequenceNumber ?: throw Util.missingProperty("sequenceNumber", "sequenceNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EncryptedBlob?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blob")
    blobAdapter.toJson(writer, value.blob)
    writer.name("sequenceNumber")
    sequenceNumberAdapter.toJson(writer, value.sequenceNumber)
    writer.endObject()
  }

  /**
   * 35 = 21 + 13 for EncryptedBlob + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("EncryptedBlob").append(')') }
}
