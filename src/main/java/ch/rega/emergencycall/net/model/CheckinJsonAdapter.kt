/*
 * Reads and writes the Checkin payload as a JSON object, handing each nested value to an adapter
 * obtained once from Moshi. Those values are location, device, callee, caller, the string map, and
 * the contact and buddy lists. fromJson collects fields into local nullables plus a bitmask, then
 * picks one of two construction paths. It uses the plain constructor when both location and device
 * appeared, and otherwise the Kotlin defaults constructor, found by reflection and cached in
 * constructorRef. toJson emits all nine names in one fixed order.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckinJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Checkin>() {
  /**
   * Positions 0 to 8 are the branch numbers in fromJson's when, so inserting a name here shifts
   * every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location", "device", "callee",
      "caller", "sentTimestamp", "alarmTimestamp", "additionalProperties", "emergencyContacts",
      "buddies")

  private val locationAdapter: JsonAdapter<CheckinLocation> =
      moshi.adapter(CheckinLocation::class.java, emptySet(), "location")

  private val deviceAdapter: JsonAdapter<Device?> =
      moshi.adapter(Device::class.java, emptySet(), "device")

  private val calleeAdapter: JsonAdapter<Callee> =
      moshi.adapter(Callee::class.java, emptySet(), "callee")

  private val callerAdapter: JsonAdapter<Caller> =
      moshi.adapter(Caller::class.java, emptySet(), "caller")

  /**
   * Shared by sentTimestamp and alarmTimestamp.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "sentTimestamp")

  private val additionalPropertiesAdapter: JsonAdapter<Map<String,
      String>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "additionalProperties")

  private val emergencyContactsAdapter: JsonAdapter<List<EmergencyContact>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EmergencyContact::class.java),
      emptySet(), "emergencyContacts")

  private val buddiesAdapter: JsonAdapter<List<CheckinBuddy>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CheckinBuddy::class.java),
      emptySet(), "buddies")

  /**
   * Volatile so a Constructor cached by one thread is visible to others; a race between threads
   * only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Checkin>? = null

  override fun fromJson(reader: JsonReader): Checkin {
    // Starts with all 32 bits set, and a set bit means the parameter uses its declared default.
    // Only location (bit 0) and device (bit 1) are tracked here.
    var mask0 = -1

    var location: CheckinLocation? = null
    var device: Device? = null
    var callee: Callee? = null
    var caller: Caller? = null
    var sentTimestamp: Long? = null
    var alarmTimestamp: Long? = null
    var additionalProperties: Map<String, String>? = null
    var emergencyContacts: List<EmergencyContact>? = null
    var buddies: List<CheckinBuddy>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          location = locationAdapter.fromJson(reader)
          // Clearing bit 0 records that location was present, even if its JSON value was null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          device = deviceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        // Fields without defaults fail immediately on a JSON null; if the name is absent
        // altogether, that is reported after endObject.
        2 -> callee = calleeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callee", "callee",
            reader)

        3 -> caller = callerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("caller", "caller",
            reader)

        4 -> sentTimestamp = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sentTimestamp", "sentTimestamp", reader)

        5 -> alarmTimestamp = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("alarmTimestamp", "alarmTimestamp", reader)

        6 -> additionalProperties = additionalPropertiesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("additionalProperties", "additionalProperties", reader)

        7 -> emergencyContacts = emergencyContactsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("emergencyContacts", "emergencyContacts", reader)

        8 -> buddies = buddiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buddies",
            "buddies", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both location and device were read. For
    // example, a body with device but no location leaves 0xfffffffd, so the reflective path runs
    // and location takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Checkin(
          location = location,
          device = device,
          callee = callee ?: throw Util.missingProperty("callee", "callee", reader),
          caller = caller ?: throw Util.missingProperty("caller", "caller", reader),
          sentTimestamp = sentTimestamp ?: throw Util.missingProperty(
              "sentTimestamp", "sentTimestamp", reader),
          alarmTimestamp = alarmTimestamp ?: throw Util.missingProperty(
              "alarmTimestamp", "alarmTimestamp", reader),
          additionalProperties = additionalProperties ?: throw
              Util.missingProperty("additionalProperties", "additionalProperties", reader),
          emergencyContacts = emergencyContacts ?: throw
              Util.missingProperty("emergencyContacts", "emergencyContacts", reader),
          buddies = buddies ?: throw Util.missingProperty("buddies", "buddies", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Checkin> = this.constructorRef ?:
          Checkin::class.java.getDeclaredConstructor(CheckinLocation::class.java, Device::class.java,
              Callee::class.java, Caller::class.java, Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Map::class.java, List::class.java, List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
          }
      // The trailing mask0 and null fill the Int bitmask and marker parameters of the defaults
      // constructor. Required values are still checked for presence before the call.
      return localConstructor.newInstance(
          location,
          device,
          callee ?: throw Util.missingProperty("callee", "callee", reader),
          caller ?: throw Util.missingProperty("caller", "caller", reader),
          sentTimestamp ?: throw Util.missingProperty("sentTimestamp", "sentTimestamp", reader),
          alarmTimestamp ?: throw Util.missingProperty("alarmTimestamp", "alarmTimestamp", reader),
          additionalProperties ?: throw Util.missingProperty("additionalProperties",
          "additionalProperties", reader),
          emergencyContacts ?: throw Util.missingProperty("emergencyContacts",
          "emergencyContacts", reader),
          buddies ?: throw Util.missingProperty("buddies", "buddies", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Checkin?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as the options table, and location and device are
    // written whatever their value.
    writer.beginObject()
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.name("device")
    deviceAdapter.toJson(writer, value.device)
    writer.name("callee")
    calleeAdapter.toJson(writer, value.callee)
    writer.name("caller")
    callerAdapter.toJson(writer, value.caller)
    writer.name("sentTimestamp")
    longAdapter.toJson(writer, value.sentTimestamp)
    writer.name("alarmTimestamp")
    longAdapter.toJson(writer, value.alarmTimestamp)
    writer.name("additionalProperties")
    additionalPropertiesAdapter.toJson(writer, value.additionalProperties)
    writer.name("emergencyContacts")
    emergencyContactsAdapter.toJson(writer, value.emergencyContacts)
    writer.name("buddies")
    buddiesAdapter.toJson(writer, value.buddies)
    writer.endObject()
  }

  /**
   * 29 equals 21 prefix characters plus 7 for Checkin plus 1 closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Checkin").append(')')
  }
}
