/*
 * Converts the token JSON object (access_token, token_type, expires_in, scope) to and from
 * TokenResponse using Moshi's streaming reader and writer. Reading stores each field in a nullable
 * local while walking the object. The result is built only after the object closes, so key order
 * in the input does not matter. Writing emits all four names in a fixed order.
 */
package ch.ubique.fido2.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenResponse>() {
  /**
   * selectName returns the position of a matched name in this list, so the indices 0 to 3 in
   * fromJson must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type",
      "expires_in", "scope")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "access_token")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "expires_in")

  /**
   * The capacity of 35 is the exact length: 21 for the prefix, 13 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TokenResponse").append(')') }

  override fun fromJson(reader: JsonReader): TokenResponse {
    var access_token: String? = null
    var token_type: String? = null
    var expires_in: Int? = null
    var scope: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once. If a key repeats, the later value overwrites the
        // earlier one.
        0 -> access_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access_token",
            "access_token", reader)
        1 -> token_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token_type",
            "token_type", reader)
        2 -> expires_in = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires_in",
            "expires_in", reader)
        3 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed as well, or the next selectName would land on it instead of
          // on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are checked in constructor argument order, so a body lacking both access_token
    // and scope reports access_token.
    return TokenResponse(
        access_token = access_token ?: throw Util.missingProperty("access_token", "access_token",
            reader),
        token_type = token_type ?: throw Util.missingProperty("token_type", "token_type", reader),
        expires_in = expires_in ?: throw Util.missingProperty("expires_in", "expires_in", reader),
        scope = scope ?: throw Util.missingProperty("scope", "scope", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TokenResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.access_token)
    writer.name("token_type")
    stringAdapter.toJson(writer, value_.token_type)
    writer.name("expires_in")
    intAdapter.toJson(writer, value_.expires_in)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }
}
