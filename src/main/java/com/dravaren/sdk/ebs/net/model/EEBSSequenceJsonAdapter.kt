/*
 * Maps EEBSSequence to and from a JSON object holding one seqNo integer. fromJson scans every key,
 * keeps the last seqNo it sees, skips any other key, and throws when seqNo is null or absent.
 * toJson writes only that key and rejects a null value.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EEBSSequenceJsonAdapter(moshi: Moshi) : JsonAdapter<EEBSSequence>() {
  private val options: JsonReader.Options = JsonReader.Options.of("seqNo")

  /**
   * The primitive int adapter requires a JSON number that fits in an Int.
   */
  private val seqNoAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "seqNo")

  override fun fromJson(reader: JsonReader): EEBSSequence {
    reader.beginObject()

    var seqNo: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          seqNo = seqNoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seqNo", "seqNo", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs only after endObject, so an empty object {} reads cleanly and then fails
    // here.
    return EEBSSequence(
        seqNo = seqNo ?: throw Util.missingProperty("seqNo", "seqNo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EEBSSequence?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("seqNo")
    seqNoAdapter.toJson(writer, value.seqNo)
    writer.endObject()
  }

  /**
   * 34 = 21 + 12 for EEBSSequence + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EEBSSequence").append(')') }
}
