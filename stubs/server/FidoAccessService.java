// Stand-in for the FIDO access server (https://aa-ws.backend.example/v1/, the endpoints of
// access/AccessService.kt) and its identity provider (https://idp.backend.example/, FiAuthService).
// It keeps devices, vouchers with their SMS codes, users by phone number and the registered
// credentials' public keys and counters; it sends each SMS code by appending "<phone> <code>" to
// the outbox sms-outbox.txt in its folder; it checks the code, verifies the registration and
// assertion signatures with the stored key and counter, and issues access tokens.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FidoAccessService implements HttpHandler {
    static final String RP_ID = "backend.example";
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, Voucher> VOUCHERS = new ConcurrentHashMap<>();
    static final Map<String, String> USER_IDS = new ConcurrentHashMap<>();
    static final Map<String, Credential> CREDENTIALS = new ConcurrentHashMap<>();
    static final Map<String, String> CHALLENGES = new ConcurrentHashMap<>();
    /** Issued access tokens and the user each belongs to, for the services that accept them. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    static final class Voucher {
        String phoneNumber, deviceId, smsCode, userId, challenge;
    }

    static final class Credential {
        String userId, deviceId;
        PublicKey key;
        long counter;
    }

    static String random() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static byte[] decode(Object base64) {
        return Base64.getUrlDecoder().decode(((String) base64).replace("=", ""));
    }

    static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    static synchronized void sms(Voucher voucher) throws IOException {
        Files.writeString(StubServer.folder.resolve("sms-outbox.txt"), voucher.phoneNumber + " " + voucher.smsCode + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            serve(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath().replaceFirst("^/v1/", ""),
                    StubServer.query(exchange));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void serve(HttpExchange exchange, String method, String path, Map<String, String> query) throws Exception {
        String[] segments = path.split("/");
        if (method.equals("POST") && path.equals("client/sms/verify/start")) {
            Map<String, Object> body = StubServer.jsonObject(StubServer.body(exchange));
            Voucher voucher = new Voucher();
            voucher.phoneNumber = (String) body.get("phoneNumber");
            voucher.deviceId = (String) body.get("deviceId");
            voucher.smsCode = String.format("%04d", RANDOM.nextInt(10000));
            String id = random();
            VOUCHERS.put(id, voucher);
            sms(voucher);
            StubServer.send(exchange, 200, StubServer.json(Map.of("voucher", id)));
        } else if (method.equals("POST") && path.equals("client/sms/verify/resend")) {
            Map<String, Object> body = StubServer.jsonObject(StubServer.body(exchange));
            Voucher voucher = VOUCHERS.get(query.getOrDefault("voucher", ""));
            if (voucher == null || !voucher.phoneNumber.equals(body.get("phoneNumber")) || !voucher.deviceId.equals(body.get("deviceId"))) {
                StubServer.send(exchange, 404, "{\"error\":\"unknown voucher\"}");
                return;
            }
            sms(voucher);
            StubServer.send(exchange, 204, "");
        } else if (method.equals("GET") && path.equals("client/register/voucher")) {
            Voucher voucher = VOUCHERS.get(query.getOrDefault("voucher", ""));
            if (voucher == null) {
                StubServer.send(exchange, 404, "{\"error\":\"unknown voucher\"}");
                return;
            }
            voucher.userId = USER_IDS.computeIfAbsent(voucher.phoneNumber, phone -> random());
            voucher.challenge = random();
            String request = StubServer.json(Map.of("rp", Map.of("id", RP_ID),
                    "user", Map.of("id", voucher.userId, "displayName", voucher.phoneNumber), "challenge", voucher.challenge));
            StubServer.send(exchange, 200, Base64.getUrlEncoder().encodeToString(request.getBytes(StandardCharsets.UTF_8)));
        } else if (method.equals("POST") && path.startsWith("client/sms/verify/finish/") && segments.length == 5) {
            String id = query.getOrDefault("voucher", "");
            Voucher voucher = VOUCHERS.get(id);
            if (voucher == null || voucher.challenge == null || !voucher.deviceId.equals(segments[4])
                    || !voucher.smsCode.equals(query.get("smsCode"))) {
                StubServer.send(exchange, 404, "{\"error\":\"unknown voucher or wrong code\"}");
                return;
            }
            register(exchange, id, voucher);
        } else if (method.equals("POST") && path.startsWith("client/register/") && segments.length == 4) {
            for (Map.Entry<String, Voucher> entry : VOUCHERS.entrySet()) {
                Voucher voucher = entry.getValue();
                if (segments[2].equals(voucher.userId) && segments[3].equals(voucher.deviceId) && voucher.challenge != null) {
                    register(exchange, entry.getKey(), voucher);
                    return;
                }
            }
            StubServer.send(exchange, 404, "{\"error\":\"no registration pending\"}");
        } else if (method.equals("GET") && path.equals("client/newfiauth")) {
            String userId = query.getOrDefault("userId", "");
            if (CREDENTIALS.values().stream().noneMatch(c -> c.userId.equals(userId))) {
                StubServer.send(exchange, 404, "{\"error\":\"unknown user\"}");
                return;
            }
            String challenge = random();
            CHALLENGES.put(userId, challenge);
            StubServer.send(exchange, 200, StubServer.json(Map.of("rpId", RP_ID, "challenge", challenge, "userVerification", "discouraged")));
        } else {
            StubServer.send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    /** Checks the attestation the device signed for the voucher's challenge and keeps its key. */
    private void register(HttpExchange exchange, String id, Voucher voucher) throws Exception {
        Map<String, Object> response = response(StubServer.body(exchange));
        byte[] clientData = decode(response.get("clientDataJSON"));
        byte[] authData = decode(response.get("authenticatorData"));
        Map<String, Object> client = StubServer.jsonObject(new String(clientData, StandardCharsets.UTF_8));
        ByteBuffer data = ByteBuffer.wrap(authData);
        if (!"webauthn.create".equals(client.get("type")) || !voucher.challenge.equals(client.get("challenge")) || !rpIdHashMatches(data)) {
            StubServer.send(exchange, 400, "{\"error\":\"wrong client data\"}");
            return;
        }
        data.get();
        long counter = data.getInt() & 0xffffffffL;
        data.position(data.position() + 16);
        byte[] credId = new byte[data.getShort()];
        data.get(credId);
        // COSE key {1: 2, 3: -7, -1: 1, -2: x, -3: y}
        byte[] cose = Arrays.copyOfRange(authData, data.position(), authData.length);
        if (cose.length != 77 || cose[0] != (byte) 0xA5) {
            StubServer.send(exchange, 400, "{\"error\":\"unsupported key\"}");
            return;
        }
        Credential credential = new Credential();
        credential.key = ecKey(Arrays.copyOfRange(cose, 10, 42), Arrays.copyOfRange(cose, 45, 77));
        if (!verify(credential.key, authData, clientData, decode(response.get("signature")))) {
            StubServer.send(exchange, 400, "{\"error\":\"bad signature\"}");
            return;
        }
        credential.userId = voucher.userId;
        credential.deviceId = voucher.deviceId;
        credential.counter = counter;
        CREDENTIALS.put(Base64.getUrlEncoder().withoutPadding().encodeToString(credId), credential);
        VOUCHERS.remove(id);
        StubServer.send(exchange, 200, StubServer.json(Map.of("description", "registered")));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> response(String credentialJson) throws IOException {
        return (Map<String, Object>) StubServer.jsonObject(credentialJson).get("response");
    }

    static boolean rpIdHashMatches(ByteBuffer authData) throws Exception {
        byte[] rpIdHash = new byte[32];
        authData.get(rpIdHash);
        return Arrays.equals(rpIdHash, sha256(RP_ID.getBytes(StandardCharsets.UTF_8)));
    }

    static PublicKey ecKey(byte[] x, byte[] y) throws Exception {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        ECPoint point = new ECPoint(new BigInteger(1, x), new BigInteger(1, y));
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, parameters.getParameterSpec(ECParameterSpec.class)));
    }

    /** The signature covers the authenticator data followed by the SHA-256 of the client data. */
    static boolean verify(PublicKey key, byte[] authData, byte[] clientData, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(key);
        verifier.update(authData);
        verifier.update(sha256(clientData));
        return verifier.verify(signature);
    }

    /** The identity provider: trades an assertion over the user's last challenge for an access token. */
    static class IdentityProvider implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().equals("/fiauth/verify")) {
                    StubServer.send(exchange, 404, "{\"error\":\"not found\"}");
                    return;
                }
                String body = StubServer.body(exchange);
                Credential credential = CREDENTIALS.get(((String) StubServer.jsonObject(body).get("id")).replace("=", ""));
                Map<String, Object> response = response(body);
                if (credential == null || !credential.userId.equals(response.get("userHandle"))) {
                    StubServer.send(exchange, 401, "{\"error\":\"unknown credential\"}");
                    return;
                }
                byte[] clientData = decode(response.get("clientDataJSON"));
                byte[] authData = decode(response.get("authenticatorData"));
                Map<String, Object> client = StubServer.jsonObject(new String(clientData, StandardCharsets.UTF_8));
                String challenge = CHALLENGES.remove(credential.userId);
                ByteBuffer data = ByteBuffer.wrap(authData);
                boolean valid = "webauthn.get".equals(client.get("type")) && challenge != null
                        && challenge.equals(client.get("challenge")) && rpIdHashMatches(data);
                if (valid) data.get();
                long counter = valid ? data.getInt() & 0xffffffffL : 0;
                if (!valid || counter <= credential.counter || !verify(credential.key, authData, clientData, decode(response.get("signature")))) {
                    StubServer.send(exchange, 401, "{\"error\":\"assertion rejected\"}");
                    return;
                }
                credential.counter = counter;
                String token = random();
                TOKENS.put(token, credential.userId);
                StubServer.send(exchange, 200, StubServer.json(Map.of("access_token", token, "token_type", "Bearer",
                        "expires_in", 3600, "scope", "fiauth")));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }
}
