/*
 * Converts ShareUrlPayload to and from a JSON object with the required string keys sessionId and
 * sessionKey. fromJson gathers both into nullable locals, skips unknown keys, and constructs the
 * payload after endObject. toJson always writes both keys.
 */
package ch.rega.livelocation.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareUrlPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<ShareUrlPayload>() {
	/**
	 * Indices 0 and 1 here match the branches in fromJson, so reordering the names would swap the
	 * two fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "sessionKey")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"sessionId")

	override fun toString(): String = "GeneratedJsonAdapter(ShareUrlPayload)"

	override fun fromJson(reader: JsonReader): ShareUrlPayload {
		var sessionId: String? = null
		var sessionKey: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A null value throws immediately; if a key appears twice, the last value read is
				// kept.
				0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
						"sessionId", reader)
				1 -> sessionKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionKey",
						"sessionKey", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// An object lacking either key, such as {"sessionId":"a"}, fails here with missingProperty
		// for sessionKey.
		return ShareUrlPayload(
				sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
				sessionKey = sessionKey ?: throw Util.missingProperty("sessionKey", "sessionKey", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: ShareUrlPayload?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("sessionId")
		stringAdapter.toJson(writer, value.sessionId)
		writer.name("sessionKey")
		stringAdapter.toJson(writer, value.sessionKey)
		writer.endObject()
	}
}
