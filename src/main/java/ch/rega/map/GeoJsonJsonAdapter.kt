/*
 * Converts between a JSON object and GeoJson using Moshi's streaming reader and writer. Reading
 * loops over the object's names once, filling local nullable slots for "type" and "coordinates"
 * and skipping unknown keys with their values. Once the object ends, both slots must be set or the
 * read fails. Writing emits type first, then coordinates.
 */
package ch.rega.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GeoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

  /**
   * The string and nested-list adapters are looked up once from the Moshi instance and reused for
   * every read and write.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  private val coordinatesAdapter: JsonAdapter<List<List<Double>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, Double::class.javaObjectType)),
      emptySet(), "coordinates")

  override fun fromJson(reader: JsonReader): GeoJson {
    reader.beginObject()
    var type: String? = null
    var coordinates: List<List<Double>>? = null
    while (reader.hasNext()) {
      // Index 0 is "type" and 1 is "coordinates", matching the order in options; -1 means an
      // unrecognised key. A key that repeats is overwritten by its last value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null under a known key throws immediately, so a null never reaches the
          // missing-field check below.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          coordinates = coordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinates",
              "coordinates", reader)
        }
      }
    }
    reader.endObject()
    // For example, {"type":"Polygon"} reaches here with coordinates still null and fails with a
    // missing-property error for "coordinates".
    return GeoJson(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GeoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("coordinates")
    coordinatesAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("GeoJson").append(')')
      }
}
