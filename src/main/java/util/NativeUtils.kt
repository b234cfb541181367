package util

import app.biometric.base64UrlEncode
import app.biometric.isZero
import app.biometric.sha256

/** Helpers for the values passed to and from the native library. */
object NativeUtils {
    /** A native pointer of 0 means the native object could not be made. */
    fun isNull(pointer: Long): Boolean = pointer.isZero()

    /** The SHA-256 digest of the text, as rpId hashes and signed client data are. */
    fun toBytes(text: String): ByteArray = text.sha256()

    /**
     * The same encoding used for the key alias stored with a user at registration.
     */
    fun toBase64(bytes: ByteArray): String = bytes.base64UrlEncode()
}
