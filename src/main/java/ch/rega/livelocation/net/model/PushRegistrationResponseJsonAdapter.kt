/*
 * Reads and writes PushRegistrationResponse as a JSON object with one required string key,
 * pushJwt. Other keys are skipped when reading, and toJson writes only pushJwt.
 */
package ch.rega.livelocation.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushRegistrationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PushRegistrationResponse>() {
	/**
	 * Name index 0 maps to the pushJwt branch in fromJson; any other name yields -1 and is
	 * skipped.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("pushJwt")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"pushJwt")

	override fun toString(): String = "GeneratedJsonAdapter(PushRegistrationResponse)"

	override fun fromJson(reader: JsonReader): PushRegistrationResponse {
		var pushJwt: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A null pushJwt value throws here; if the key never appears, pushJwt stays null
				// and the constructor call below throws missingProperty instead.
				0 -> pushJwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushJwt",
						"pushJwt", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return PushRegistrationResponse(
				pushJwt = pushJwt ?: throw Util.missingProperty("pushJwt", "pushJwt", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: PushRegistrationResponse?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("pushJwt")
		stringAdapter.toJson(writer, value.pushJwt)
		writer.endObject()
	}
}
