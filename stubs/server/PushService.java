// Stand-in for the push registration server (push.livelocation-push.example/app/push/v1/, see
// README). POST register with an API key header stores the device's push token until the given
// expiry and answers an HS256 JWT naming the registration, which the app puts into its session
// info; GET registrations lists what it holds.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class PushService implements HttpHandler {
    private final byte[] secret = new byte[32];
    private final Map<String, Object> registrations = new LinkedHashMap<>();

    PushService() {
        new SecureRandom().nextBytes(secret);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.equals("/app/push/v1/register")) {
            String apiKey = exchange.getRequestHeaders().getFirst("X-API-Key");
            Map<String, Object> body = StubServer.jsonObject(StubServer.body(exchange));
            if (apiKey == null || apiKey.isBlank()) {
                StubServer.send(exchange, 401, "{\"error\":\"api key required\"}");
                return;
            }
            if (body == null || !(body.get("pushToken") instanceof String) || !(body.get("deviceId") instanceof String)
                    || !(body.get("expires") instanceof Number)) {
                StubServer.send(exchange, 400, "{\"error\":\"pushToken, deviceId and expires are required\"}");
                return;
            }
            String id = UUID.randomUUID().toString();
            registrations.put(id, body);
            long expires = ((Number) body.get("expires")).longValue();
            StubServer.log("push registration " + id + ": " + StubServer.json(body));
            StubServer.send(exchange, 200, StubServer.json(Map.of("pushJwt", jwt(id, expires))));
        } else if (method.equals("GET") && path.equals("/app/push/v1/registrations")) {
            StubServer.send(exchange, 200, StubServer.json(new LinkedHashMap<>(registrations)));
        } else {
            StubServer.send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private String jwt(String registrationId, long expires) {
        String header = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = base64Url(StubServer.json(Map.of("sub", registrationId, "exp", (expires + 999) / 1000)).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return header + "." + claims + "." + base64Url(mac.doFinal((header + "." + claims).getBytes(StandardCharsets.US_ASCII)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
