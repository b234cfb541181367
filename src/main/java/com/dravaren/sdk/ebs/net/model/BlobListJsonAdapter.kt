/*
 * Reads and writes a BlobList as a JSON object whose single key, blobs, holds an array of
 * EncryptedBlob objects. The list adapter is built from a parameterized List<EncryptedBlob> type,
 * so Moshi decodes each element through whichever EncryptedBlob adapter it resolves. A missing
 * blobs key or a null value fails, while an empty array yields an empty list.
 */
package com.dravaren.sdk.ebs.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BlobListJsonAdapter(moshi: Moshi) : JsonAdapter<BlobList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("blobs")

  private val blobsAdapter: JsonAdapter<List<EncryptedBlob>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EncryptedBlob::class.java),
      emptySet(), "blobs")

  override fun fromJson(reader: JsonReader): BlobList {
    reader.beginObject()

    var blobs: List<EncryptedBlob>? = null
    while (reader.hasNext()) {
      // Other keys are skipped, so only blobs decides whether the read succeeds; if blobs appears
      // twice, the last array wins.
      when (reader.selectName(options)) {
        0 -> {
          blobs = blobsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blobs", "blobs", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BlobList(
        blobs = blobs ?: throw Util.missingProperty("blobs", "blobs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BlobList?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blobs")
    blobsAdapter.toJson(writer, value.blobs)
    writer.endObject()
  }

  /**
   * 30 = 21 + 8 for BlobList + 1.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("BlobList").append(')') }
}
