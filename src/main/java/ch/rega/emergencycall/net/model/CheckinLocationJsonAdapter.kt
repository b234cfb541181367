/*
 * Converts CheckinLocation to and from JSON objects. fromJson reads the required numbers through
 * non-null Double, Float and Long adapters and the three optional fields through nullable ones,
 * tracking in mask0 which optional fields appeared. After endObject it calls the data class
 * constructor directly when all three were present. Otherwise it calls the Kotlin defaults
 * constructor, looked up once by reflection and kept in constructorRef, so absent fields get their
 * declared null defaults. toJson writes all seven names in a fixed order.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckinLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckinLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon", "altitude",
      "horizontalAccuracy", "verticalAccuracy", "timestamp", "address")

  /**
   * Primitive-typed adapters back the required lat, lon, horizontalAccuracy and timestamp. The
   * javaObjectType variants below accept JSON null for the optional fields.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lat")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "altitude")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "horizontalAccuracy")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "verticalAccuracy")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "address")

  @Volatile
  private var constructorRef: Constructor<CheckinLocation>? = null

  override fun fromJson(reader: JsonReader): CheckinLocation {
    // Bit n set means constructor parameter n uses its default; parameters 2, 4 and 6 are the
    // defaulted ones.
    var mask0 = -1
    var lat: Double? = null
    var lon: Double? = null
    var altitude: Double? = null
    var horizontalAccuracy: Float? = null
    var verticalAccuracy: Float? = null
    var timestamp: Long? = null
    var address: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // lat and lon share doubleAdapter, and a JSON null for either throws here.
        0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)

        1 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)

        2 -> {
          altitude = nullableDoubleAdapter.fromJson(reader)
          // Bit 2 matches altitude's parameter position, and an explicit JSON null still clears
          // it.
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> horizontalAccuracy = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)

        4 -> {
          verticalAccuracy = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)

        6 -> {
          address = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffab is -1 with bits 2, 4 and 6 (0x54) cleared. For example, a body without address
    // leaves 0xffffffeb with bit 6 still set, so the reflective path applies address's default.
    if (mask0 == 0xffffffab.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CheckinLocation(
          lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
          lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
          altitude = altitude,
          horizontalAccuracy = horizontalAccuracy ?: throw
              Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
          verticalAccuracy = verticalAccuracy,
          timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
          address = address
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CheckinLocation> = this.constructorRef ?:
          CheckinLocation::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
              Double::class.javaPrimitiveType, Double::class.javaObjectType,
          Float::class.javaPrimitiveType, Float::class.javaObjectType,
              Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Argument order must match the parameter types passed to getDeclaredConstructor, ending
      // with the mask and a null marker.
      return localConstructor.newInstance(
          lat ?: throw Util.missingProperty("lat", "lat", reader),
          lon ?: throw Util.missingProperty("lon", "lon", reader),
          altitude,
          horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy",
              "horizontalAccuracy", reader),
          verticalAccuracy,
          timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
          address,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CheckinLocation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Optional fields are still written by name, with their adapters receiving null when the value
    // is unset.
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value.lon)
    writer.name("altitude")
    nullableDoubleAdapter.toJson(writer, value.altitude)
    writer.name("horizontalAccuracy")
    floatAdapter.toJson(writer, value.horizontalAccuracy)
    writer.name("verticalAccuracy")
    nullableFloatAdapter.toJson(writer, value.verticalAccuracy)
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.endObject()
  }

  /**
   * 37 equals 21 plus 15 for CheckinLocation plus 1.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("CheckinLocation").append(')')
  }
}
