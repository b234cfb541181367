/*
 * Converts Voucher to and from a JSON object holding a single string property, voucher. Reading
 * skips unknown names and fails on a null or missing voucher. Writing emits only that property and
 * fails on a null Voucher unless the adapter is wrapped with nullSafe.
 */
package ch.ubique.fido2.net.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

internal class VoucherJsonAdapter(moshi: Moshi) : JsonAdapter<Voucher>() {
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(Voucher)")
    }

    private val options: JsonReader.Options = JsonReader.Options.of("voucher")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "voucher",
    )


    override fun fromJson(reader: JsonReader): Voucher {
        var voucher: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null here throws at once, while a key that never appears fails only after
                // endObject, when the Voucher is built.
                0 -> voucher = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "voucher",
                    "voucher",
                    reader,
                )
            }
        }
        reader.endObject()
        return Voucher(
            voucher = voucher ?: throw Util.missingProperty("voucher", "voucher", reader),
        )
    }


    /**
     * For example, a Voucher whose voucher is "x" is written as {"voucher":"x"}.
     */
    override fun toJson(writer: JsonWriter, value_: Voucher?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("voucher")
        this.stringAdapter.toJson(writer, value_.voucher)
        writer.endObject()
    }
}
