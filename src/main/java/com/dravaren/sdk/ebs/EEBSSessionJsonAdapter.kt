/*
 * Converts EEBSSession to and from a JSON object with the keys expiry, sessionId, jwt and
 * sessionKey. fromJson matches each key against the options table and stores it in a nullable
 * local. It builds the session only after the object closes, so keys may arrive in any order.
 * toJson writes the four keys in a fixed order through the same per-type adapters that the
 * constructor fetched from Moshi.
 */
package com.dravaren.sdk.ebs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EEBSSessionJsonAdapter(moshi: Moshi) : JsonAdapter<EEBSSession>() {
  /**
   * Each name's position here is the branch number that selectName returns in fromJson, so
   * reordering these names means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("expiry", "sessionId", "jwt",
      "sessionKey")

  private val expiryAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expiry")

  /**
   * One String adapter serves both sessionId and jwt; the name argument only labels lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  /**
   * The ByteArray adapter is whatever this Moshi instance resolves for that type, so the JSON form
   * of sessionKey depends on how Moshi was configured.
   */
  private val sessionKeyAdapter: JsonAdapter<ByteArray> = moshi.adapter(ByteArray::class.java,
      emptySet(), "sessionKey")

  override fun fromJson(reader: JsonReader): EEBSSession {
    reader.beginObject()

    var expiry: Long? = null
    var sessionId: String? = null
    var jwt: String? = null
    var sessionKey: ByteArray? = null
    // A repeated key overwrites the earlier value. An unknown key yields -1, and both its name and
    // its value are then skipped, because selectName leaves an unmatched name unread.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any field fails at once with Util.unexpectedNull instead of leaving
          // the local unset.
          expiry = expiryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiry", "expiry", reader)
        }

        1 -> {
          sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "sessionId", reader)
        }

        2 -> {
          jwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jwt", "jwt", reader)
        }

        3 -> {
          sessionKey = sessionKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionKey", "sessionKey", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the four keys absent from the object fails here with Util.missingProperty, after
    // endObject has consumed the closing brace.
    return EEBSSession(
        expiry = expiry ?: throw Util.missingProperty("expiry", "expiry", reader),
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        jwt = jwt ?: throw Util.missingProperty("jwt", "jwt", reader),
        sessionKey = sessionKey ?: throw Util.missingProperty("sessionKey", "sessionKey", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EEBSSession?) {
    // A null value throws; a caller that needs to write null must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expiry")
    expiryAdapter.toJson(writer, value.expiry)
    writer.name("sessionId")
    stringAdapter.toJson(writer, value.sessionId)
    writer.name("jwt")
    stringAdapter.toJson(writer, value.jwt)
    writer.name("sessionKey")
    sessionKeyAdapter.toJson(writer, value.sessionKey)
    writer.endObject()
  }

  /**
   * The capacity 33 is the exact length of GeneratedJsonAdapter(EEBSSession): 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("EEBSSession").append(')') }
}
