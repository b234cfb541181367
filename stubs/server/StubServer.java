// Stand-in for the app's backends (see README): one HTTPS server on 127.0.0.1:443 that serves each
// backend host name the code calls, with real state in memory. Each service is a handler chosen by
// the request's Host header. Started by start.sh; args[0] is its folder (keystore, outbox), args[1]
// the address to bind.
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static Path folder;
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private static final Map<String, HttpHandler> SERVICES = new HashMap<>();

    static {
        // One line a backend: its host name and the service that answers it.
        SERVICES.put("checkin-ws.dravaren.com", new CheckinService());
        SERVICES.put("eebs.backend.example", new BlobService());
        SERVICES.put("share.livelocation.example", new ShareUrlService());
        SERVICES.put("aa-ws.backend.example", new FidoAccessService());
        SERVICES.put("idp.backend.example", new FidoAccessService.IdentityProvider());
        SERVICES.put("push.livelocation-push.example", new PushService());
        SERVICES.put("patron-ws.backend.example", new PatronService());
    }

    public static void main(String[] args) throws Exception {
        folder = Path.of(args[0]);
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(folder.resolve("server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(args[1], 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::dispatch);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        log("stub server listening on " + args[1] + ":443 for " + SERVICES.keySet());
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null) host = host.replaceFirst(":\\d+$", "");
        HttpHandler service = SERVICES.get(host);
        try {
            log(exchange.getRequestMethod() + " " + host + exchange.getRequestURI());
            if (service == null) send(exchange, 404, "{\"error\":\"unknown host\"}");
            else service.handle(exchange);
        } catch (Exception e) {
            log("failed: " + e);
            send(exchange, 500, "{\"error\":" + json(String.valueOf(e.getMessage())) + "}");
        } finally {
            exchange.close();
        }
    }

    static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> jsonObject(String text) throws IOException {
        return (Map<String, Object>) JSON.fromJson(text);
    }

    static String json(Object value) {
        return JSON.toJson(value);
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (body.startsWith("{") || body.startsWith("[")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
