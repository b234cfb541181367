/*
 * Manages elliptic-curve signing keys in the Android Keystore by alias: it creates P-256 pairs,
 * looks them up or deletes them, and signs or verifies with SHA256withECDSA. Each call loads the
 * keystore afresh, so calls share no state. A key must be generated under an alias before it can
 * be used for signing or verifying.
 */
package app.biometric

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import logging.AppLog
import java.io.IOException
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

/**
 * Returns true when the alias is absent or has been removed, and false only if the keystore
 * throws.
 */
internal fun deleteKey(keyAlias: String): Boolean {
    return try {
        val ks = KeyStore.getInstance("AndroidKeyStore")
        ks.load(null)
        if (ks.containsAlias(keyAlias)) {
            ks.deleteEntry(keyAlias)
        }
        true
    } catch (ex: Exception) {
        ex.printStackTrace()
        false
    }
}

@Throws(
    NoSuchAlgorithmException::class,
    NoSuchProviderException::class,
    InvalidAlgorithmParameterException::class
)
internal fun generateEcKey(
    keyAlias: String,
    hasStrongBox: Boolean,
    invalidatedByBiometricChange: Boolean,
    userAuthenticationRequired: Boolean
) {
    val bldr = KeyGenParameterSpec.Builder(
        keyAlias,
        KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
    )
    with(bldr) {
        setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
        setDigests(KeyProperties.DIGEST_SHA256)

        // With invalidatedByBiometricChange set, enrolling a new biometric makes the key unusable.
        // That option exists only from API 24, so older devices skip it.
        setUserAuthenticationRequired(userAuthenticationRequired)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setInvalidatedByBiometricEnrollment(invalidatedByBiometricChange)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // StrongBox is requested only when the caller reports it is present, because key
            // generation fails on devices without it.
            if (hasStrongBox) {
                setIsStrongBoxBacked(true)
            }
        }
    }
    val spec = bldr.build()
    val kpg = KeyPairGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_EC,
        "AndroidKeyStore"
    )
    kpg.initialize(spec)
    kpg.generateKeyPair()
}

@Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class
)
internal fun getEcPublicKey(keyAlias: String): ECPublicKey {
    return getPublicKey(keyAlias) as ECPublicKey
}

@Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    UnrecoverableKeyException::class,
    CertificateException::class
)
internal fun getPrivateKey(keyAlias: String): PrivateKey? {

    val ks = KeyStore.getInstance("AndroidKeyStore")
    ks.load(null)
    // The as? cast yields null when the alias is missing or holds no private key, instead of
    // throwing.
    return ks.getKey(keyAlias, null) as? PrivateKey
}

@Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class
)
internal fun getPublicKey(keyAlias: String): PublicKey {
    val ks = KeyStore.getInstance("AndroidKeyStore")
    ks.load(null)
    // getCertificate returns null for an unknown alias, so this call throws a NullPointerException
    // for a missing key.
    return ks.getCertificate(keyAlias).publicKey
}

// Drops the sign byte or left-pads with zeros so the coordinate is 32 bytes long.
internal fun toFixedBytes(coord: BigInteger): ByteArray {
    var byteArray = coord.toByteArray()
    // toByteArray is big-endian two's complement, so a P-256 coordinate takes 32 bytes, or 33 with
    // a leading zero sign byte. Shorter values such as 30 bytes are accepted and then padded.
    // Arrays of 28 or fewer bytes, or more than 33, are rejected.
    if (byteArray.size <= 28) {
        throw java.lang.RuntimeException("The ECPublicKey is suspiciously small: $coord")
    } else if (byteArray.size > 33) {
        throw java.lang.RuntimeException("The ECPublicKey is longer than 33: $coord")
    } else if (byteArray[0].toInt() == 0) {
        byteArray = byteArray.copyOfRange(1, byteArray.size)
    }
    if (byteArray.size < 32) {
        val missing = ByteArray(32 - byteArray.size)
        for (i in missing.indices) {
            missing[i] = 0
        }
        // For example, 30 bytes gain two leading zeros and reach 32, and the numeric value stays
        // the same.
        byteArray = missing + byteArray
    }
    return byteArray
}

/**
 * Returns null when no private key exists under the alias; otherwise it returns a Signature
 * already in sign mode.
 */
internal fun createSigningSignature(keyAlias: String): Signature? {
    val key = getPrivateKey(keyAlias)
    if (key == null) {
        return null
    } else {
        AppLog.debug("UBCrypto", "Got key $key for keyAlias $keyAlias")
        // The algorithm hashes the data itself with SHA-256, matching the digest allowed when the
        // key was generated.
        val signatureInstance: Signature = Signature.getInstance("SHA256withECDSA")
        signatureInstance.initSign(key)
        return signatureInstance
    }
}

@Throws(
    IOException::class,
    InvalidKeyException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    SignatureException::class,
    CertificateException::class
)
internal fun verifySignature(
    keyAlias: String,
    data: ByteArray,
    signature: ByteArray
): Boolean {
    val signatureInstance: Signature = Signature.getInstance("SHA256withECDSA")
    signatureInstance.initVerify(getPublicKey(keyAlias))
    signatureInstance.update(data)

    return signatureInstance.verify(signature)
}
