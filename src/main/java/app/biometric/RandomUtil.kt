/*
 * Makes random URL-safe Base64 tokens from one shared SecureRandom. The length counts bytes, not
 * characters: 32 bytes give 44 characters.
 */
package app.biometric

import java.security.SecureRandom

class RandomUtil {

    companion object {

        val secureRandom: SecureRandom = SecureRandom()

        fun randomBase64String(length: Int): String {
            val bytes = ByteArray(length)
            secureRandom.nextBytes(bytes)
            return bytes.base64UrlEncode()
        }
    }
}
