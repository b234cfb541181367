/*
 * Converts EmergencyContact to and from JSON objects with Moshi. Both fields are nullable with
 * defaults, so fromJson never fails on a missing or null value. It records which fields appeared
 * in a bit mask, then calls either the constructor directly or a reflective defaults constructor
 * cached in constructorRef. toJson always writes both names.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmergencyContactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmergencyContact>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "name")

  /**
   * A single nullable String adapter serves both phoneNumber and name.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  @Volatile
  private var constructorRef: Constructor<EmergencyContact>? = null

  /**
   * Capacity 38 is the length of "GeneratedJsonAdapter(EmergencyContact)": 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("EmergencyContact").append(')') }

  override fun fromJson(reader: JsonReader): EmergencyContact {
    var phoneNumber: String? = null
    var name: String? = null
    // Bit 0 stands for phoneNumber and bit 1 for name; each bit is cleared when its field is read,
    // even as an explicit null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          phoneNumber = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both fields appeared. Example: reading only name gives 0xfffffffd,
    // so bit 0 stays set and the defaults constructor uses null for phoneNumber.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EmergencyContact(
          phoneNumber = phoneNumber,
          name = name
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          EmergencyContact::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      return localConstructor.newInstance(
          phoneNumber,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: EmergencyContact?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
