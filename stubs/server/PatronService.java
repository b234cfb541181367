// Stand-in for the patron (Gönner) service (https://patron-ws.backend.example/v1/, the base URL of
// login.PatronLoginViewModel): keeps the known patrons, each a patron number with postal code and
// end of patronage. PUT patron/{number} enters one (as the membership records would); POST
// patron/login answers a known number with matching postal code with the patronage status
// ("active", or "action_required" with renewal links once the patronage has ended), 404 for an
// unknown number and 401 for a wrong postal code.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PatronService implements HttpHandler {
    private final Map<String, Map<String, Object>> patrons = new LinkedHashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("PUT") && path.startsWith("/v1/patron/")) {
            Map<String, Object> patron = StubServer.jsonObject(StubServer.body(exchange));
            String number = digits(path.substring("/v1/patron/".length()));
            if (number.isEmpty() || patron == null || !(patron.get("postalCode") instanceof String)) {
                StubServer.send(exchange, 400, "{\"error\":\"a patron number and postalCode are required\"}");
                return;
            }
            patrons.put(number, patron);
            StubServer.log("patron " + number + ": " + StubServer.json(patron));
            StubServer.send(exchange, 204, "");
        } else if (method.equals("POST") && path.equals("/v1/patron/login")) {
            Map<String, Object> login = StubServer.jsonObject(StubServer.body(exchange));
            String number = login == null ? "" : digits(String.valueOf(login.get("patronNr")));
            Map<String, Object> patron = patrons.get(number);
            if (patron == null) {
                StubServer.send(exchange, 404, "{\"error\":\"unknown patron number\"}");
            } else if (!digits(String.valueOf(login.get("postalCode"))).equals(digits((String) patron.get("postalCode")))) {
                StubServer.send(exchange, 401, "{\"error\":\"postal code does not match\"}");
            } else {
                Long end = patron.get("endOfPatronage") instanceof Number ? ((Number) patron.get("endOfPatronage")).longValue() : null;
                Map<String, Object> answer = new LinkedHashMap<>();
                boolean ended = end != null && end >= 0 && end < System.currentTimeMillis();
                answer.put("status", ended ? "action_required" : "active");
                answer.put("endOfPatronage", end);
                if (ended) {
                    Map<String, String> links = new LinkedHashMap<>();
                    Map<String, String> texts = new LinkedHashMap<>();
                    for (List<String> language : List.of(List.of("de", "Gönnerschaft erneuern"), List.of("fr", "Renouveler le parrainage"),
                            List.of("it", "Rinnovare il sostegno"), List.of("en", "Renew your patronage"))) {
                        links.put(language.get(0), "https://patron.backend.example/" + language.get(0) + "/renew?nr=" + number);
                        texts.put(language.get(0), language.get(1));
                    }
                    answer.put("refreshPatronageLinks", links);
                    answer.put("refreshPatronageLinkTexts", texts);
                }
                StubServer.log("patron login " + number + ": " + answer.get("status"));
                StubServer.send(exchange, 200, StubServer.json(answer));
            }
        } else {
            StubServer.send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private static String digits(String text) {
        return text.replaceAll("\\D", "");
    }
}
