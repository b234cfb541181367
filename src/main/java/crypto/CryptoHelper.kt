package crypto

import com.dravaren.livelocation.Crypto
import sharelink.ShareLinkInfo

/**
 * The session key, blob cipher and share-link reader of the blob store, done by the native [Crypto].
 */
class CryptoHelper {
    /**
     * Each call delegates to the native Crypto, which defines the key and blob formats.
     */
    fun generateSessionKey(): ByteArray = Crypto.createSessionKey()

    fun encrypt(sessionKey: ByteArray, plainText: ByteArray): ByteArray = Crypto.encryptBlob(sessionKey, plainText)

    /**
     * Requires the same session key that encrypted the blob.
     */
    fun decrypt(sessionKey: ByteArray, cipherText: ByteArray): ByteArray = Crypto.decryptBlob(sessionKey, cipherText)

    fun parseShareLink(shareUrl: String): ShareLinkInfo = Crypto.getKeyFromShareUrl(shareUrl)
}
