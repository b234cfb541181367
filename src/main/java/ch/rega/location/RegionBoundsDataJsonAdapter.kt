/*
 * Converts between a JSON object and RegionBoundsData using Moshi's streaming reader and writer.
 * Reading walks the object's names once, passes the value under "coordinates" to a nested-list
 * adapter from the Moshi instance, and skips every other name together with its value. Writing
 * emits only that one field.
 */
package ch.rega.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegionBoundsDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegionBoundsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates")

  /**
   * Looked up once at construction as List<List<Double>> with boxed Double elements and no
   * qualifier annotations, then reused on every call.
   */
  private val coordinatesAdapter: JsonAdapter<List<List<Double>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, Double::class.javaObjectType)),
      emptySet(), "coordinates")

  override fun fromJson(reader: JsonReader): RegionBoundsData {
    reader.beginObject()
    var coordinates: List<List<Double>>? = null
    while (reader.hasNext()) {
      // selectName gives the index into options for a known name (0 for "coordinates") or -1 for
      // any other; if the key repeats, the later value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected here, separately from the key being absent.
          coordinates = coordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinates",
              "coordinates", reader)
        }
      }
    }
    reader.endObject()
    // If the key never appeared, construction fails with a missing-property error that carries the
    // reader's path.
    return RegionBoundsData(
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegionBoundsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coordinates")
    coordinatesAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RegionBoundsData").append(')')
      }
}
