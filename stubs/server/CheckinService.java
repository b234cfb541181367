// Stand-in for the emergency check-in service (https://checkin-ws.dravaren.com/v4/): stores each
// check-in under a new id and answers it, deletes it on cancel, lists what it holds. A check-in
// without a callee or a caller's international number is refused.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class CheckinService implements HttpHandler {
    private final Map<String, Object> checkins = new LinkedHashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.equals("/v4/checkin")) {
            Map<String, Object> checkin = StubServer.jsonObject(StubServer.body(exchange));
            Object caller = checkin == null ? null : checkin.get("caller");
            Object number = caller instanceof Map ? ((Map<?, ?>) caller).get("phoneNumber") : null;
            if (!(number instanceof String) || !((String) number).matches("\\+\\d{6,15}") || !(checkin.get("callee") instanceof Map)) {
                StubServer.send(exchange, 400, "{\"error\":\"callee and a caller with an international phone number are required\"}");
                return;
            }
            String id = UUID.randomUUID().toString();
            checkins.put(id, checkin);
            StubServer.log("check-in " + id + ": " + StubServer.json(checkin));
            StubServer.send(exchange, 200, StubServer.json(Map.of("checkinUuid", id)));
        } else if (method.equals("DELETE") && path.startsWith("/v4/checkin/")) {
            String id = path.substring("/v4/checkin/".length());
            boolean removed = checkins.remove(id) != null;
            StubServer.log("check-in " + id + (removed ? " cancelled" : " unknown"));
            StubServer.send(exchange, removed ? 204 : 404, "");
        } else if (method.equals("GET") && path.equals("/v4/checkin")) {
            StubServer.send(exchange, 200, StubServer.json(new LinkedHashMap<>(checkins)));
        } else {
            StubServer.send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }
}
