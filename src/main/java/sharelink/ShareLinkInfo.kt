package sharelink

import com.dravaren.livelocation.Crypto

/**
 * The public key a share link carries, as a native JWK handle. Destructures into key id and display
 * name; [wrap] seals a session key for the key's owner.
 */
class ShareLinkInfo(val jwk: Long, val isOrg: Boolean) {
    /**
     * Read from native code on every access; it is not cached.
     */
    val id: String get() = Crypto.getKid(jwk)

    operator fun component1(): String = id

    /**
     * The display name is also read from native code on each call.
     */
    operator fun component2(): String = Crypto.getDisplayName(jwk)

    fun wrap(sessionKey: ByteArray, sessionId: String): ByteArray =
        Crypto.createEncryptedSessionBlobForBuddy(jwk, sessionKey, sessionId)
}
