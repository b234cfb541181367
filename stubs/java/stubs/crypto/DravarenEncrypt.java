// Stand-in for the cryptography of the native library dravaren_encrypt (see README), called through
// the JNI layer stubs/native/dravaren_encrypt.c. Session keys are 32 random bytes. A blob is sealed
// with AES-256-GCM: 12-byte random nonce, then ciphertext and tag. A share URL carries its owner's
// public key in its fragment as Base64url JSON of an EC P-256 JWK with "kid" and "name". The buddy
// blob wraps the session key for that key as JWE's ECDH-ES+A256KW does (RFC 7518: ephemeral P-256
// key, Concat KDF with the session id as PartyVInfo, AES key wrap) and is the ephemeral public point
// (65 bytes, uncompressed) followed by the wrapped key.
package stubs.crypto;

import com.squareup.moshi.Moshi;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DravarenEncrypt {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Long, Jwk> JWKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private static final class Jwk {
        final ECPublicKey key;
        final String kid;
        final String name;

        Jwk(ECPublicKey key, String kid, String name) {
            this.key = key;
            this.kid = kid;
            this.name = name;
        }
    }

    public static String initLogger() {
        return "dravaren_encrypt stand-in (JDK crypto)";
    }

    public static byte[] createSessionKey() {
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        return key;
    }

    public static byte[] encryptBlob(byte[] sessionKey, byte[] plainText) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new GCMParameterSpec(128, nonce));
        return concat(nonce, cipher.doFinal(plainText));
    }

    public static byte[] decryptBlob(byte[] sessionKey, byte[] cipherText) throws GeneralSecurityException {
        if (cipherText.length < 12 + 16) throw new GeneralSecurityException("blob too short");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new GCMParameterSpec(128, cipherText, 0, 12));
        return cipher.doFinal(cipherText, 12, cipherText.length - 12);
    }

    @SuppressWarnings("unchecked")
    public static long copyPublicKeyFromShareUrl(String url) throws Exception {
        String fragment = url.substring(url.indexOf('#') + 1);
        Map<String, Object> jwk = (Map<String, Object>) new Moshi.Builder().build().adapter(Object.class)
                .fromJson(new String(Base64.getUrlDecoder().decode(fragment), StandardCharsets.UTF_8));
        if (!"EC".equals(jwk.get("kty")) || !"P-256".equals(jwk.get("crv"))) {
            throw new IllegalArgumentException("share URL carries no P-256 key");
        }
        ECPoint point = new ECPoint(coordinate((String) jwk.get("x")), coordinate((String) jwk.get("y")));
        ECPublicKey key = (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, p256()));
        long handle = NEXT_HANDLE.getAndIncrement();
        JWKS.put(handle, new Jwk(key, (String) jwk.get("kid"), (String) jwk.get("name")));
        return handle;
    }

    public static void freeJwk(long handle) {
        JWKS.remove(handle);
    }

    public static String getDisplayName(long handle) {
        return jwk(handle).name;
    }

    public static String getKid(long handle) {
        return jwk(handle).kid;
    }

    public static byte[] createEncryptedSessionBlobForBuddy(long handle, byte[] sessionKey, String sessionId)
            throws GeneralSecurityException {
        ECPublicKey buddy = jwk(handle).key;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(buddy.getParams(), RANDOM);
        KeyPair ephemeral = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(ephemeral.getPrivate());
        agreement.doPhase(buddy, true);
        Cipher wrap = Cipher.getInstance("AESWrap");
        wrap.init(Cipher.WRAP_MODE, new SecretKeySpec(concatKdf(agreement.generateSecret(), sessionId), "AES"));
        ECPoint w = ((ECPublicKey) ephemeral.getPublic()).getW();
        byte[] point = concat(new byte[] {4}, concat(unsigned32(w.getAffineX()), unsigned32(w.getAffineY())));
        return concat(point, wrap.wrap(new SecretKeySpec(sessionKey, "AES")));
    }

    /** RFC 7518 4.6.2 Concat KDF for a 256-bit ECDH-ES+A256KW key; PartyVInfo is the session id. */
    static byte[] concatKdf(byte[] sharedSecret, String sessionId) throws GeneralSecurityException {
        byte[] algorithm = "ECDH-ES+A256KW".getBytes(StandardCharsets.US_ASCII);
        byte[] partyV = sessionId.getBytes(StandardCharsets.UTF_8);
        ByteBuffer input = ByteBuffer.allocate(4 + sharedSecret.length + 4 + algorithm.length + 4 + 4 + partyV.length + 4);
        input.putInt(1).put(sharedSecret).putInt(algorithm.length).put(algorithm).putInt(0)
                .putInt(partyV.length).put(partyV).putInt(256);
        return MessageDigest.getInstance("SHA-256").digest(input.array());
    }

    private static Jwk jwk(long handle) {
        Jwk jwk = JWKS.get(handle);
        if (jwk == null) throw new IllegalArgumentException("unknown or freed JWK handle " + handle);
        return jwk;
    }

    private static ECParameterSpec p256() throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        return parameters.getParameterSpec(ECParameterSpec.class);
    }

    private static BigInteger coordinate(String base64Url) {
        return new BigInteger(1, Base64.getUrlDecoder().decode(base64Url));
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[32];
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, out, 32 - length, length);
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
