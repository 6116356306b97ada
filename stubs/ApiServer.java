/*
 * Stand-in for the app's server (Urls.URL_API), which can't be had here: registers doctors and
 * keeps their quiz reports, feedback and queries in memory, answering as the app expects.
 * Run: java stubs/ApiServer.java PORT, then point the app's JVM at it as its HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ApiServer {
    static final String API = "/ralrator/api/v2/";
    static final String[] USER_FIELDS = {"name", "gender", "dob", "designation", "cell_no", "address", "district_id", "volume", "issue"};

    public final List<Map<String, String>> users = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    public final List<Map<String, String>> queries = new ArrayList<>();
    public final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(Integer.parseInt(args[0]));
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer;
        if (!exchange.getRequestMethod().equals("POST")) {
            answer = null;
        } else if (path.equals(API + "user")) {
            answer = register(form);
        } else if (path.equals(API + "user/report")) {
            answer = report(form);
        } else if (path.equals(API + "user/feedback")) {
            answer = store(form, feedbacks, "Thank you for your feedback.");
        } else if (path.equals(API + "user/query")) {
            answer = store(form, queries, "Your query has been received.");
        } else {
            answer = null;
        }
        byte[] bytes = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String register(Map<String, String> form) {
        List<String> problems = new ArrayList<>();
        for (String field : USER_FIELDS) {
            if (form.getOrDefault(field, "").isBlank()) {
                problems.add("The " + field.replace('_', ' ') + " field is required.");
            }
        }
        for (Map<String, String> user : users) {
            if (Objects.equals(user.get("cell_no"), form.get("cell_no"))) {
                problems.add("The cell no has already been taken.");
            }
        }
        if (!problems.isEmpty()) {
            return refusal(problems);
        }
        users.add(form);
        return "{\"status\": true, \"data\": {\"id\": " + users.size() + "}}";
    }

    String report(Map<String, String> form) {
        if (user(form) == null) {
            return refusal(List.of("Unknown user."));
        }
        for (Map<String, String> report : reports) {
            if (report.get("user_id").equals(form.get("user_id")) && report.get("volume").equals(form.get("volume"))
                    && report.get("issue").equals(form.get("issue"))) {
                return refusal(List.of("You have already taken part in this quiz."));
            }
        }
        reports.add(form);
        return accepted("Your score " + form.get("score") + " has been recorded.");
    }

    String store(Map<String, String> form, List<Map<String, String>> list, String thanks) {
        if (user(form) == null) {
            return refusal(List.of("Unknown user."));
        }
        if (form.getOrDefault("description", "").isBlank()) {
            return refusal(List.of("The description field is required."));
        }
        list.add(form);
        return accepted(thanks);
    }

    /** The registered user whose id the form sends, or null. */
    Map<String, String> user(Map<String, String> form) {
        try {
            int id = Integer.parseInt(form.getOrDefault("user_id", ""));
            return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String accepted(String message) {
        return "{\"status\": true, \"data\": {\"message\": [" + quote(message) + "]}}";
    }

    static String refusal(List<String> messages) {
        List<String> quoted = new ArrayList<>();
        for (String message : messages) {
            quoted.add(quote(message));
        }
        return "{\"status\": false, \"data\": {\"message\": [" + String.join(", ", quoted) + "]}}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
