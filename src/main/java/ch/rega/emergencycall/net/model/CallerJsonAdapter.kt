/*
 * Reads and writes a Caller as a JSON object with three nullable strings. fromJson records in a
 * bit mask which keys it saw. If all three were present it builds the Caller directly; otherwise
 * it uses Kotlin's defaults-taking constructor, looked up by reflection once and cached, so absent
 * fields get their declared defaults. Unknown keys are skipped, and toJson writes all three names
 * and rejects a null Caller.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class CallerJsonAdapter(moshi: Moshi) : JsonAdapter<Caller>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "firstname",
            "lastname")

    /**
     * One nullable adapter serves all three fields, so explicit JSON nulls are accepted.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "phoneNumber")

    /**
     * Volatile so that a constructor found on one thread is visible to others; concurrent first
     * calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Caller>? = null

    override fun fromJson(reader: JsonReader): Caller {
        var phoneNumber: String? = null
        var firstname: String? = null
        var lastname: String? = null
        // Starts with all bits set; reading phoneNumber, firstname or lastname clears bit 0, 1 or
        // 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    phoneNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    firstname = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    lastname = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing all three keys clears exactly the low three bits: -1 and not 7 gives 0xfffffff8.
        return if (mask0 == 0xfffffff8.toInt()) {
            Caller(
                phoneNumber = phoneNumber,
                firstname = firstname,
                lastname = lastname
            )
        } else {
            // Example: when only firstname is present the mask is 0xfffffffd, so bits 0 and 2 stay
            // set and the constructor fills phoneNumber and lastname from their defaults.
            val localConstructor: Constructor<Caller> = this.constructorRef ?:
                    Caller::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                phoneNumber,
                firstname,
                lastname,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Caller?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("firstname")
        stringAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        stringAdapter.toJson(writer, value_.lastname)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Caller").append(')')
    }
}
