/*
 * Extension helpers for URL-safe Base64 without line breaks, SHA-256 hashing of strings and a zero
 * test for Long. Encoding and decoding use the same flags, so their results round-trip.
 */
package app.biometric

import android.util.Base64
import java.security.MessageDigest

fun String.base64UrlDecode(): ByteArray {
    return Base64.decode(this, Base64.URL_SAFE.or(Base64.NO_WRAP))
}

fun String.base64DecodeToString(): String {
    val asBytes = base64UrlDecode()
    return String(asBytes, Charsets.UTF_8)
}

fun Long.isZero(): Boolean {
    return this == 0L
}

fun String.sha256(): ByteArray {
    val digest = MessageDigest.getInstance("SHA-256")
    return digest.digest(this.toByteArray())
}

fun String.base64UrlEncode(): String {
    val asBytes = this.toByteArray(Charsets.UTF_8)
    // Padding '=' stays in the output because NO_PADDING is not among the flags.
    return Base64.encodeToString(asBytes, Base64.URL_SAFE.or(Base64.NO_WRAP)).trim()
}

fun ByteArray.base64UrlEncode(): String {
    return Base64.encodeToString(this, Base64.URL_SAFE.or(Base64.NO_WRAP)).trim()
}
