// Stands in for the A/B-testing SDK's servers (data file CDN, config, kill switch, event log, metrics and error log).
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the projects of data/sdk/projects.json on 127.0.0.1 and records every request. Paths as
 * the SDK builds them once its optimizely.host setting names this server:
 * GET /json/android/{project}.json (data file), /json/android/config/{project}/{version}.json,
 * /json/android/kill_switch/{project}.json, GET /event?a={project}&... (event log),
 * POST / (metrics) and POST /errors, GET /assets/{name} (the data file's assets, from data/images;
 * the data file's relative asset URLs are made absolute on this server). Unknown projects get
 * 404, malformed payloads 400.
 */
public final class SdkServer {
    private static final Pattern DATA_FILE = Pattern.compile("/json/android/(\\d+)\\.json");
    private static final Pattern CONFIG = Pattern.compile("/json/android/config/(\\d+)/([^/]+)\\.json");
    private static final Pattern KILL_SWITCH = Pattern.compile("/json/android/kill_switch/(\\d+)\\.json");

    /** One request as it arrived. */
    public static final class Hit {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Hit(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    public final List<Hit> hits = Collections.synchronizedList(new ArrayList<Hit>());
    private final JsonObject projects;
    private final File images;
    private HttpServer server;

    public SdkServer() throws IOException {
        this(new File("stubs/backend/data/sdk/projects.json"));
    }

    public SdkServer(File projectsFile) throws IOException {
        images = new File(projectsFile.getParentFile().getParentFile(), "images");
        projects = JsonParser.parseString(new String(Files.readAllBytes(projectsFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on the given port (0 for a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        // Binds the loopback address only, so unlike the public servers it can be reached from
        // this machine alone; port 0 leaves the choice of a free port to the system, and the port
        // is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests whose path starts with the prefix. */
    public List<Hit> hits(String pathPrefix) {
        List<Hit> found = new ArrayList<>();
        synchronized (hits) {
            for (Hit hit : hits) {
                if (hit.path.startsWith(pathPrefix)) {
                    found.add(hit);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        hits.add(new Hit(method, path, query, body));

        Matcher matcher;
        if ("GET".equals(method) && (matcher = KILL_SWITCH.matcher(path)).matches()) {
            JsonObject project = project(matcher.group(1));
            JsonObject answer = new JsonObject();
            if (project != null) {
                answer.addProperty("killed", project.has("killed") && project.get("killed").getAsBoolean());
            }
            reply(exchange, project != null ? 200 : 404, answer);
        } else if ("GET".equals(method) && (matcher = CONFIG.matcher(path)).matches()) {
            JsonObject project = project(matcher.group(1));
            JsonObject answer = new JsonObject();
            if (project != null) {
                answer.addProperty("projectId", matcher.group(1));
                answer.addProperty("sdkVersion", matcher.group(2));
                answer.add("blockedDevices", project.has("blockedDevices") ? project.get("blockedDevices") : new JsonArray());
            }
            reply(exchange, project != null ? 200 : 404, answer);
        } else if ("GET".equals(method) && (matcher = DATA_FILE.matcher(path)).matches()) {
            JsonObject project = project(matcher.group(1));
            reply(exchange, project != null ? 200 : 404, project != null ? withAbsoluteAssets(project.getAsJsonObject("datafile")) : new JsonObject());
        } else if ("GET".equals(method) && path.startsWith("/assets/") && new File(images, path.substring(8)).isFile()) {
            byte[] bytes = Files.readAllBytes(new File(images, path.substring(8)).toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else if ("GET".equals(method) && "/event".equals(path)) {
            // Only parameter a is read, and it must name a project of projects.json; the other
            // parameters go unchecked, and the event is kept only as the recorded hit, whereas the
            // public event log stores the events it accepts.
            boolean known = query != null && project(param(query, "a")) != null;
            reply(exchange, known ? 200 : 400, new JsonObject());
        } else if ("POST".equals(method) && "/".equals(path)) {
            // Metrics and error reports are only checked for shape by isJson and then dropped
            // apart from the recorded hit, whereas the public servers keep what they accept.
            reply(exchange, isJson(body, true) ? 200 : 400, new JsonObject());
        } else if ("POST".equals(method) && "/errors".equals(path)) {
            reply(exchange, isJson(body, false) ? 200 : 400, new JsonObject());
        } else {
            reply(exchange, 404, new JsonObject());
        }
    }

    private JsonObject withAbsoluteAssets(JsonObject dataFile) {
        JsonObject copy = dataFile.deepCopy();
        if (copy.has("assets")) {
            for (JsonElement asset : copy.getAsJsonArray("assets")) {
                String url = asset.getAsJsonObject().get("url").getAsString();
                if (url.startsWith("/")) {
                    asset.getAsJsonObject().addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + url);
                }
            }
        }
        return copy;
    }

    private JsonObject project(String id) {
        return id != null && projects.has(id) ? projects.getAsJsonObject(id) : null;
    }

    /** A metrics body is an object with "param1"; an error batch is an array. */
    private static boolean isJson(String body, boolean metrics) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return metrics ? json.isJsonObject() && json.getAsJsonObject().has("param1") : json.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String param(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: java sdkserver.SdkServer [port]. */
    public static void main(String[] args) throws IOException {
        System.out.println(new SdkServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
