// Stand-in for the share-URL server (share.livelocation.example/app/location/v1/, see README). It
// makes the organisation's EC P-256 key pair once and answers GET shareurl with the organisation's
// share URL, whose fragment is Base64url JSON of the public key as a JWK with "kid" and "name" (the
// format the dravaren_encrypt stand-in reads). It keeps the private keys, so the blob server can
// open the session keys wrapped for them (ECDH-ES+A256KW as in stubs/java/stubs/crypto).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

class ShareUrlService implements HttpHandler {
    static final Map<String, PrivateKey> PRIVATE_KEYS = new ConcurrentHashMap<>();
    private final String shareUrl;

    ShareUrlService() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair pair = generator.generateKeyPair();
            String kid = UUID.randomUUID().toString();
            PRIVATE_KEYS.put(kid, pair.getPrivate());
            ECPoint w = ((ECPublicKey) pair.getPublic()).getW();
            Map<String, Object> jwk = new LinkedHashMap<>();
            jwk.put("kty", "EC");
            jwk.put("crv", "P-256");
            jwk.put("x", base64Url(unsigned32(w.getAffineX())));
            jwk.put("y", base64Url(unsigned32(w.getAffineY())));
            jwk.put("kid", kid);
            jwk.put("name", "Einsatzzentrale");
            shareUrl = "https://share.livelocation.example/k#" + base64Url(StubServer.json(jwk).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.equals("/app/location/v1/shareurl")) {
            StubServer.send(exchange, 200, shareUrl);
        } else {
            StubServer.send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    /** The session key in a buddy blob for one of this server's keys, or null for another kid. */
    static byte[] unwrap(String kid, byte[] blob, String sessionId) throws GeneralSecurityException {
        PrivateKey key = PRIVATE_KEYS.get(kid);
        if (key == null) return null;
        if (blob.length < 65 + 24 || blob[0] != 4) throw new GeneralSecurityException("malformed buddy blob");
        ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(blob, 1, 33)),
                new BigInteger(1, Arrays.copyOfRange(blob, 33, 65)));
        ECPublicKeySpec spec = new ECPublicKeySpec(point, ((ECPrivateKey) key).getParams());
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(key);
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(spec), true);
        byte[] algorithm = "ECDH-ES+A256KW".getBytes(StandardCharsets.US_ASCII);
        byte[] partyV = sessionId.getBytes(StandardCharsets.UTF_8);
        byte[] secret = agreement.generateSecret();
        ByteBuffer input = ByteBuffer.allocate(4 + secret.length + 4 + algorithm.length + 4 + 4 + partyV.length + 4);
        input.putInt(1).put(secret).putInt(algorithm.length).put(algorithm).putInt(0)
                .putInt(partyV.length).put(partyV).putInt(256);
        Cipher cipher = Cipher.getInstance("AESWrap");
        cipher.init(Cipher.UNWRAP_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(input.array()), "AES"));
        Key sessionKey = cipher.unwrap(Arrays.copyOfRange(blob, 65, blob.length), "AES", Cipher.SECRET_KEY);
        return sessionKey.getEncoded();
    }

    private static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[32];
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, out, 32 - length, length);
        return out;
    }
}
