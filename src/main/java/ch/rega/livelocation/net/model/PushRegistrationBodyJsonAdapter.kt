/*
 * Converts PushRegistrationBody to and from a JSON object with the keys pushToken, deviceId,
 * pushType, appId and expires. fromJson scans the keys and puts each value into a nullable local.
 * It builds the body only after the object is closed, and fails if any field was absent. toJson
 * writes all five keys in a fixed order.
 */
package ch.rega.livelocation.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushRegistrationBodyJsonAdapter(moshi: Moshi) : JsonAdapter<PushRegistrationBody>() {
	/**
	 * selectName returns a name's index in this list, so the order here must match the numbered
	 * branches in fromJson; an unknown name gives -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("pushToken", "deviceId", "pushType", "appId", "expires")

	/**
	 * One String adapter serves all four string fields, both when reading and when writing.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"pushToken")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
			emptySet(), "expires")

	override fun toString(): String = "GeneratedJsonAdapter(PushRegistrationBody)"

	override fun fromJson(reader: JsonReader): PushRegistrationBody {
		var pushToken: String? = null
		var deviceId: String? = null
		var pushType: String? = null
		var appId: String? = null
		// Nullable so that a missing key can still be detected after the loop ends.
		var expires: Long? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// An explicit JSON null throws here, while an absent key is caught later by
				// missingProperty; a repeated key overwrites the earlier value.
				0 -> pushToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken", "pushToken", reader)
				1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
				2 -> pushType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushType", "pushType", reader)
				3 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId", reader)
				4 -> expires = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires", "expires", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return PushRegistrationBody(
				pushToken = pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
				deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
				pushType = pushType ?: throw Util.missingProperty("pushType", "pushType", reader),
				appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
				expires = expires ?: throw Util.missingProperty("expires", "expires", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: PushRegistrationBody?) {
		if (value == null) {
			// Null is rejected rather than written as JSON null.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("pushToken")
		stringAdapter.toJson(writer, value.pushToken)
		writer.name("deviceId")
		stringAdapter.toJson(writer, value.deviceId)
		writer.name("pushType")
		stringAdapter.toJson(writer, value.pushType)
		writer.name("appId")
		stringAdapter.toJson(writer, value.appId)
		writer.name("expires")
		longAdapter.toJson(writer, value.expires)
		writer.endObject()
	}
}
