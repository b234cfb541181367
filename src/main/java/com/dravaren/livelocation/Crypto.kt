/*
 * Wraps a native encryption library; the first access to the object loads the library and calls
 * initLogger, so both run before any native call. Keys read from a share URL come back as Long
 * handles, which Kotlin only passes back to native functions such as freeJwk.
 */
package com.dravaren.livelocation

import sharelink.ShareLinkInfo

object Crypto {
    init {
        System.loadLibrary("dravaren_encrypt")
        this.initLogger()
    }

    @JvmStatic
    private external fun initLogger(): String

    external fun createSessionKey(): ByteArray

    external fun encryptBlob(sessionKey: ByteArray, plainText: ByteArray): ByteArray

    external fun decryptBlob(sessionKey: ByteArray, cipherText: ByteArray): ByteArray

    private external fun copyPublicKeyFromShareUrl(url: String): Long

    external fun freeJwk(jwk: Long)

    fun getKeyFromShareUrl(url: String): ShareLinkInfo {
        val jwk = copyPublicKeyFromShareUrl(url)
        // isOrg is always false for keys obtained this way.
        return ShareLinkInfo(jwk = jwk, isOrg = false)
    }

    external fun getDisplayName(jwk: Long): String

    external fun getKid(jwk: Long): String

    external fun createEncryptedSessionBlobForBuddy(jwk: Long, sessionKey: ByteArray, sessionId: String): ByteArray
}
