/*
 * Stand-in for the app's web server, which can't be had here. It serves the endpoints that the
 * app's RequestFactory lists (POSTs of JSON to <base>vosAPI/<version>/<endpoint>) over its own small
 * data files in stubs/server/data, doing the real work on them: what a request writes is kept in
 * memory for the life of the server. Each part of the app adds its endpoints as an Area.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {

    /** The port the app's default setting names. */
    public static final int DEFAULT_PORT = 8089;

    /** One endpoint: the request's JSON body in, a reply out. */
    public interface Endpoint {
        Reply handle(StandInServer server, JSONObject body) throws JSONException;
    }

    /** A part of the app's server: registers its endpoints. */
    public interface Area {
        void register(StandInServer server);
    }

    /** The parts served. */
    private static final Area[] AREAS = {
            new SessionArea(),
            new JobSearchArea(),
            new JobArea(),
            new ApplyArea(),
            new ResumeArea(),
            new MessageArea(),
            new IntakeArea(),
            new TerminalArea(),
            new ContentArea(),
            new PageArea(),
    };

    /** A status and a JSON (or HTML) body. */
    public static final class Reply {
        final int status;
        final String body;
        final String type;

        private Reply(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        public static Reply json(int status, JSONObject body) {
            return new Reply(status, body.toString(), "application/json; charset=utf-8");
        }

        public static Reply ok(JSONObject body) {
            return json(200, body);
        }

        public static Reply html(int status, String page) {
            return new Reply(status, page, "text/html; charset=utf-8");
        }
    }

    private final HttpServer http;
    private final File dataDir;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /** Starts a server on the loopback port (0 = any free one) over the data files in dataDir. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        StandInServer server = new StandInServer(port, dataDir);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("stand-in server on " + server.baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app's server_base_url setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Serves POST vosAPI/<version>/<path> with the endpoint registered under path. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A data file (data/<name>.json, a JSON array), loaded once; changes stay in memory. */
    public synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, n -> {
            File file = new File(dataDir, n + ".json");
            try {
                return file.exists() ? new JSONArray(new String(Files.readAllBytes(file.toPath()),
                        StandardCharsets.UTF_8)) : new JSONArray();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("bad data file " + file, e);
            }
        });
    }

    /** The first row of a table whose field equals value, or null. */
    public JSONObject find(String table, String field, String value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && value != null && value.equalsIgnoreCase(row.optString(field))) {
                return row;
            }
        }
        return null;
    }

    /** Opens a session for a user row and returns its token. */
    public synchronized String openSession(JSONObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    /** The user of the request's session token, or null when it names no open session. */
    public synchronized JSONObject user(JSONObject body) {
        return sessions.get(body.optString("sessionToken", ""));
    }

    public synchronized void closeSession(JSONObject body) {
        sessions.remove(body.optString("sessionToken", ""));
    }

    /** The answer to a request whose session is missing or gone. */
    public static Reply unauthorized() throws JSONException {
        return Reply.json(401, new JSONObject().put("message", "Your session has ended."));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/vosAPI/[^/]+/", "");
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                reply = Reply.json(404, new JSONObject().put("message", "No such endpoint: " + path));
            } else {
                String text = read(exchange.getRequestBody());
                JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                // a page's address parameters (?name=value&...) join the body
                String query = exchange.getRequestURI().getQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    body.put(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
                }
                reply = endpoint.handle(this, body);
            }
        } catch (JSONException | RuntimeException e) {
            reply = Reply.html(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
