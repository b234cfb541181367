/*
 * Converts CheckinBuddy objects to and from JSON objects with Moshi. fromJson matches each key
 * against the options table and reads known values through a shared String adapter or the
 * CheckinLocation adapter. It skips unknown keys and builds the result only after endObject, when
 * any missing required name can be reported. toJson writes all four names in a fixed order.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckinBuddyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckinBuddy>() {
  /**
   * Index order here must match the when branches in fromJson: firstName is 0 and location is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
      "phoneNumber", "location")

  /**
   * One String adapter reads and writes all three required string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val locationAdapter: JsonAdapter<CheckinLocation?> =
      moshi.adapter(CheckinLocation::class.java, emptySet(), "location")

  override fun fromJson(reader: JsonReader): CheckinBuddy {
    var firstName: String? = null
    var lastName: String? = null
    var phoneNumber: String? = null
    var location: CheckinLocation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required name fails at once, while a repeated name simply overwrites
        // the earlier value.
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)

        1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)

        2 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
            "phoneNumber", reader)

        // location may be absent or JSON null, and in either case it stays null.
        3 -> location = locationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required name that is still null here never appeared in the object, so missingProperty
    // reports it.
    return CheckinBuddy(
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
        location = location
    )
  }

  override fun toJson(writer: JsonWriter, value: CheckinBuddy?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value.phoneNumber)
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.endObject()
  }

  /**
   * Capacity 34 is the exact length of the result: 21 characters for the prefix, 12 for
   * CheckinBuddy and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("CheckinBuddy").append(')')
  }
}
