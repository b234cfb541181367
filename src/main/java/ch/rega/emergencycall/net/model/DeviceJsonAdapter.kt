/*
 * Converts Device to and from JSON objects with Moshi. fromJson reads each known name through the
 * per-type adapters below and throws on a null or absent required field. It records in a bit mask
 * which defaulted fields (carrier, source) appeared, and the mask chooses between the plain
 * constructor and a reflective defaults constructor cached in constructorRef. toJson writes all
 * nine properties in declaration order.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Device>() {
  /**
   * Name order fixes the indices that selectName returns and that the when branches in fromJson
   * match on, so inserting or reordering a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "appVersion",
      "osVersion", "model", "batteryLevel", "deviceLanguages", "appLanguage", "carrier", "source")

  /**
   * Shared by every non-null String field, source included; a JSON null read through it comes back
   * as null, which fromJson turns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "batteryLevel")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "deviceLanguages")

  /**
   * A separate adapter lets carrier be an explicit JSON null without failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "carrier")

  @Volatile
  private var constructorRef: Constructor<Device>? = null

  /**
   * Capacity 28 is the exact length of "GeneratedJsonAdapter(Device)": 21 + 6 + 1 characters.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Device").append(')') }

  override fun fromJson(reader: JsonReader): Device {
    var deviceId: String? = null
    var appVersion: String? = null
    var osVersion: String? = null
    var model: String? = null
    var batteryLevel: Double? = null
    var deviceLanguages: List<String>? = null
    var appLanguage: String? = null
    var carrier: String? = null
    var source: String? = null
    // All bits start set; reading carrier clears bit 7 and reading source clears bit 8, so a bit
    // still set later means "use this parameter's default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For required fields, a present JSON null throws unexpectedNull here, while an absent
        // field is only caught after the loop by missingProperty.
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        1 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
            "appVersion", reader)
        2 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
            "osVersion", reader)
        3 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
            reader)
        4 -> batteryLevel = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batteryLevel",
            "batteryLevel", reader)
        5 -> deviceLanguages = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceLanguages", "deviceLanguages", reader)
        6 -> appLanguage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appLanguage",
            "appLanguage", reader)
        7 -> {
          carrier = nullableStringAdapter.fromJson(reader)
          // Clears bit 7 (0x80), marking carrier as supplied even when its value was an explicit
          // null.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
          // Clears bit 8 (0x100); if carrier was also read, the mask becomes 0xfffffe7f.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when bits 7 and 8 are both cleared, that is, carrier and source both appeared;
    // required-field bits are never touched and stay set.
    if (mask0 == 0xfffffe7f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Device(
          deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
          appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
          osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
          model = model ?: throw Util.missingProperty("model", "model", reader),
          batteryLevel = batteryLevel ?: throw Util.missingProperty("batteryLevel", "batteryLevel",
              reader),
          deviceLanguages = deviceLanguages ?: throw Util.missingProperty("deviceLanguages",
              "deviceLanguages", reader),
          appLanguage = appLanguage ?: throw Util.missingProperty("appLanguage", "appLanguage", reader),
          carrier = carrier,
          source = source as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Device::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Double::class.javaPrimitiveType,
          List::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      // Arguments are the nine parameters, then the mask and a null marker. Example: with only
      // carrier given, mask0 is 0xffffff7f, bit 8 is still set, and the null source argument is
      // replaced by "REGA_APP".
      return localConstructor.newInstance(
          deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
          appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
          osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
          model ?: throw Util.missingProperty("model", "model", reader),
          batteryLevel ?: throw Util.missingProperty("batteryLevel", "batteryLevel", reader),
          deviceLanguages ?: throw Util.missingProperty("deviceLanguages", "deviceLanguages",
              reader),
          appLanguage ?: throw Util.missingProperty("appLanguage", "appLanguage", reader),
          carrier,
          source,
          mask0,
          null
      )
    }
  }

  /**
   * Always names carrier, even when it is null; how that null appears is left to the writer's own
   * settings.
   */
  override fun toJson(writer: JsonWriter, value_: Device?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("appVersion")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("batteryLevel")
    doubleAdapter.toJson(writer, value_.batteryLevel)
    writer.name("deviceLanguages")
    listOfStringAdapter.toJson(writer, value_.deviceLanguages)
    writer.name("appLanguage")
    stringAdapter.toJson(writer, value_.appLanguage)
    writer.name("carrier")
    nullableStringAdapter.toJson(writer, value_.carrier)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }
}
