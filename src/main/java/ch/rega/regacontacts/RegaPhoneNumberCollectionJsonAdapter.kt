/*
 * Reads and writes a RegaPhoneNumberCollection as a JSON object whose only known field is
 * phoneNumbers. Each element of that array is handled by the List<RegaPhoneNumber> adapter
 * obtained from Moshi.
 */
package ch.rega.regacontacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegaPhoneNumberCollectionJsonAdapter(moshi: Moshi) :
  JsonAdapter<RegaPhoneNumberCollection>() {
  /**
   * selectName returns 0 for phoneNumbers and -1 for any other name, which is what the when
   * branches in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumbers")

  /**
   * Asks Moshi for a List<RegaPhoneNumber> adapter, so each element goes through whatever adapter
   * Moshi holds for RegaPhoneNumber.
   */
  private val phoneNumbersAdapter: JsonAdapter<List<RegaPhoneNumber>> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, RegaPhoneNumber::class.java),
      emptySet<Annotation>(),
      "phoneNumbers"
    )

  override fun fromJson(reader: JsonReader): RegaPhoneNumberCollection {
    var phoneNumbers: List<RegaPhoneNumber>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while an absent phoneNumbers field fails only
        // after endObject through missingProperty.
        0 -> phoneNumbers = phoneNumbersAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("phoneNumbers", "phoneNumbers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Other fields are skipped, so extra fields in the input do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegaPhoneNumberCollection(
      phoneNumbers = phoneNumbers ?: throw Util.missingProperty("phoneNumbers", "phoneNumbers", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: RegaPhoneNumberCollection?) {
    if (value_ == null) {
      // The adapter does not accept null; callers that need null must wrap it with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumbers")
    phoneNumbersAdapter.toJson(writer, value_.phoneNumbers)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("RegaPhoneNumberCollection").append(')')
  }
}
