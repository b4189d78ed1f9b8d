// Stands in for the app's REST backend (ApolloService / ApolloServiceSync): answers on 127.0.0.1 from stubs/backend/data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each GET path of ApolloService and ApolloServiceSync per request from the JSON files in the
 * data dir (property backend.data, default stubs/backend/data), where {{BASE}} is this server's origin,
 * {{DATE:+3d@09:00}} a date-time relative to today and "{{IMG:name}}" the images of images/name.png.
 * Paths are taken with or without the /v2/<market> prefix.
 */
public final class BackendServer {

    private static final Pattern PREFIX = Pattern.compile("^/v2/[a-z]{2}(?=/|$)");
    private static final Pattern IMG = Pattern.compile("\"\\{\\{IMG:([\\w-]+)}}\"");
    private static final Pattern DATE = Pattern.compile("\\{\\{DATE:([+-]\\d+)d(?:@(\\d\\d:\\d\\d))?}}");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] IMAGE_KEYS = {"ImageGalleryLightbox", "ListPhotos", "MiniPhotos", "SmallPhotos", "WideInspirationalPhoto"};
    private static final String[][] POI_LISTS = {{"restaurants", "restaurant"}, {"events", "event"}, {"localTips", "localTip"}, {"onlyVouchers", "onlyVoucher"}};

    private final HttpServer server;
    private final Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/data")).toAbsolutePath();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** An answer other than 200, with its status. */
    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() {
        try {
            return new BackendServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's base URL for this server, e.g. http://127.0.0.1:PORT/v2/no/ (for the itinerary.baseUrl property). */
    public String baseUrl() {
        return origin() + "/v2/no/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Requests received, in order, as "GET /path?query" (decoded, without the /v2/no prefix). */
    public List<String> requests() {
        return requests;
    }

    /** Runs the server on the port given as first argument (a free one when absent) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        List<String> segs = new ArrayList<>();
        for (String s : PREFIX.matcher(ex.getRequestURI().getRawPath()).replaceFirst("").split("/")) {
            if (!s.isEmpty()) {
                segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = ex.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String path = "/" + String.join("/", segs);
        requests.add(ex.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + ex.getRequestURI().getQuery()));
        String first = segs.isEmpty() ? "" : segs.get(0);
        String id = segs.size() == 2 ? segs.get(1) : null;
        try {
            if ((first.equals("images") || first.equals("maps")) && id != null && !id.contains("/") && !id.startsWith(".")
                    && Files.isRegularFile(data.resolve(first).resolve(id))) {
                send(ex, 200, first.equals("images") ? "image/png" : "application/octet-stream", Files.readAllBytes(data.resolve(first).resolve(id)));
            } else if (first.equals("book")) {
                // Booking web pages: a form page links to the confirmation page r6.php, which the app watches for.
                String page = path.endsWith("/r6.php") ? "<h1>Booking confirmed</h1>"
                        : "<h1>Book " + path.substring(6) + "</h1><a href=\"" + origin() + "/book/r6.php\">Confirm</a>";
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                json(ex, 200, answer(segs.size() > 2 ? "" : first + (id == null ? "" : "/"), id, query, ex.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (Failure f) {
            json(ex, f.status, error(f.getMessage()));
        } catch (RuntimeException e) {
            json(ex, 500, error(e.toString()));
        } finally {
            ex.close();
        }
    }

    private JsonElement answer(String route, String id, Map<String, String> query, String authorization) throws IOException {
        switch (route) {
            case "destinations":
                return wrap(destinations());
            case "destinations/":
                if (id.equals("default")) {
                    return wrap(wrap(destinations()));
                }
                JsonObject dest = find(destinations(), id);
                if (dest == null) {
                    throw new Failure(404, "No destination " + id);
                }
                return wrap(dest);
            case "destinationDetails/":
                JsonObject all = load("details.json").getAsJsonObject();
                List<String> chain = chain(destinations(), id);
                for (int i = chain.size() - 1; i >= 0; i--) {
                    // A sub-destination without its own details has those of its parent
                    if (all.has(chain.get(i))) {
                        return wrap(all.get(chain.get(i)));
                    }
                }
                throw new Failure(404, "No details for " + id);
            case "hotelsForDestination/":
                return wrap(hotels(load("destinations.json").getAsJsonArray(), id, load("hotels.json").getAsJsonObject()));
            case "excursionsForDestination/":
                return wrap(excursions(id, day(query.get("startDate")), day(query.get("endDate"))));
            case "tripForBooking/":
                return wrap(trip(id, authorization));
            case "poiForDestination/":
                return wrap(poi(id));
            case "hotelActivities":
                if (query.getOrDefault("hotelCode", "").isEmpty()) {
                    throw new Failure(400, "hotelCode missing");
                }
                JsonElement list = load("hotel-activities.json").getAsJsonObject().get(query.get("hotelCode"));
                return wrap(list != null ? list : JsonParser.parseString("{\"hotelActivities\":[],\"webBookingEnabled\":false}"));
            case "weatherForPosition":
                try {
                    return wrap(weather(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude"))));
                } catch (NullPointerException | NumberFormatException e) {
                    throw new Failure(400, "latitude and longitude needed");
                }
            case "messages":
                return wrap(load("messages.json"));
            case "about":
                return load("about.json");
            default:
                throw new Failure(404, "Unknown path");
        }
    }

    /** The destination tree, each node with its destinations list and counts, map URL filled in. */
    private JsonArray destinations() throws IOException {
        JsonArray tree = load("destinations.json").getAsJsonArray();
        JsonObject hotels = load("hotels.json").getAsJsonObject();
        complete(tree, tree, hotels);
        return tree;
    }

    private void complete(JsonArray level, JsonArray tree, JsonObject hotels) {
        for (JsonElement el : level) {
            JsonObject dest = el.getAsJsonObject();
            if (!dest.has("destinations")) {
                dest.add("destinations", new JsonArray());
            }
            complete(dest.getAsJsonArray("destinations"), tree, hotels);
            String id = dest.get("id").getAsString();
            dest.addProperty("destinationCount", dest.getAsJsonArray("destinations").size());
            dest.addProperty("hotelCount", hotels(tree, id, hotels).size());
            dest.addProperty("offlineMapUrl", origin() + "/maps/" + id + ".mbtiles");
        }
    }

    /** Depth-first search of the tree by id. */
    private static JsonObject find(JsonArray tree, String id) {
        for (JsonElement el : tree == null ? new JsonArray() : tree) {
            JsonObject dest = el.getAsJsonObject();
            JsonObject found = dest.get("id").getAsString().equals(id) ? dest : find(dest.getAsJsonArray("destinations"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The ids from the top of the tree down to the given id; empty when unknown. */
    private static List<String> chain(JsonArray tree, String id) {
        for (JsonElement el : tree == null ? new JsonArray() : tree) {
            JsonObject dest = el.getAsJsonObject();
            String own = dest.get("id").getAsString();
            List<String> below = own.equals(id) ? new ArrayList<>() : chain(dest.getAsJsonArray("destinations"), id);
            if (own.equals(id) || !below.isEmpty()) {
                below.add(0, own);
                return below;
            }
        }
        return new ArrayList<>();
    }

    /** Hotels of the destination and of all its sub-destinations. */
    private static JsonArray hotels(JsonArray tree, String id, JsonObject hotels) {
        JsonArray result = new JsonArray();
        if (hotels.has(id)) {
            result.addAll(hotels.getAsJsonArray(id));
        }
        JsonObject dest = find(tree, id);
        for (JsonElement sub : dest != null && dest.has("destinations") ? dest.getAsJsonArray("destinations") : new JsonArray()) {
            result.addAll(hotels(tree, sub.getAsJsonObject().get("id").getAsString(), hotels));
        }
        return result;
    }

    /** The yyyy-MM-dd day of a query date (a full ISO value is cut to its date); null when absent. */
    private static String day(String value) {
        try {
            return value == null ? null : LocalDate.parse(value.substring(0, Math.min(10, value.length()))).toString();
        } catch (DateTimeParseException e) {
            throw new Failure(400, "Dates are yyyy-MM-dd");
        }
    }

    /** Excursions keeping only dates whose day lies in [from, to]; with a bound, excursions left without dates are dropped. */
    private JsonArray excursions(String id, String from, String to) throws IOException {
        JsonElement list = load("excursions.json").getAsJsonObject().get(id);
        JsonArray result = new JsonArray();
        for (JsonElement el : list == null ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject excursion = el.getAsJsonObject();
            JsonArray dates = new JsonArray();
            for (JsonElement date : excursion.getAsJsonArray("scheduledDates")) {
                String start = date.getAsJsonObject().get("start").getAsString().substring(0, 10);
                if ((from == null || start.compareTo(from) >= 0) && (to == null || start.compareTo(to) <= 0)) {
                    dates.add(date);
                }
            }
            if (dates.size() > 0 || from == null && to == null) {
                excursion.add("scheduledDates", dates);
                result.add(excursion);
            }
        }
        return result;
    }

    /** The trip of a booking number (dashes and spaces ignored, first 10 digits matched), checked against the Basic password. */
    private JsonObject trip(String bookingNumber, String authorization) throws IOException {
        String password = null;
        if (authorization != null && authorization.startsWith("Basic ")) {
            try {
                String[] userPass = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                password = userPass.length == 2 ? userPass[1] : null;
            } catch (IllegalArgumentException e) {
                password = null;
            }
        }
        if (password == null) {
            throw new Failure(401, "Authorization needed");
        }
        String key = digits(bookingNumber.trim());
        for (JsonElement el : load("trips.json").getAsJsonArray()) {
            JsonObject entry = el.getAsJsonObject();
            JsonObject trip = entry.getAsJsonObject("trip");
            if (key.isEmpty() || !digits(trip.get("bookingNumber").getAsString()).equals(key)) {
                continue;
            }
            if (!entry.get("password").getAsString().equals(password)) {
                throw new Failure(401, "Wrong password");
            }
            if (entry.has("status")) {
                throw new Failure(entry.get("status").getAsInt(), "Booking cannot be shown");
            }
            JsonArray tree = destinations();
            String destId = entry.get("destination").getAsString();
            trip.add("destination", find(tree, destId));
            for (JsonElement hotel : hotels(tree, destId, load("hotels.json").getAsJsonObject())) {
                if (hotel.getAsJsonObject().get("id").getAsString().equals(entry.get("hotel").getAsString())) {
                    trip.add("hotel", hotel);
                }
            }
            trip.addProperty("addedFromBackend", true);
            return trip;
        }
        throw new Failure(404, "No booking " + bookingNumber);
    }

    /** The first 10 digits of a booking number written with or without dashes and spaces. */
    private static String digits(String bookingNumber) {
        String plain = bookingNumber.replaceAll("[-\\s]", "");
        return plain.substring(0, Math.min(10, plain.length()));
    }

    /** The four POI lists of the destination (empty when unknown), each POI typed after its list. */
    private JsonObject poi(String id) throws IOException {
        JsonElement found = load("poi.json").getAsJsonObject().get(id);
        JsonObject response = found == null ? new JsonObject() : found.getAsJsonObject();
        for (String[] list : POI_LISTS) {
            if (!response.has(list[0])) {
                response.add(list[0], new JsonArray());
            }
            for (JsonElement poi : response.getAsJsonArray(list[0])) {
                poi.getAsJsonObject().addProperty("type", list[1]);
                if (!poi.getAsJsonObject().has("vouchers")) {
                    poi.getAsJsonObject().add("vouchers", new JsonArray());
                }
            }
        }
        return response;
    }

    /** The climate of the destination nearest to the position (haversine); by latitude when it has none. */
    private JsonObject weather(double lat, double lon) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        flatten(destinations(), all);
        String nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject dest : all) {
            JsonObject pos = dest.getAsJsonObject("position");
            if (pos != null) {
                double dLat = Math.toRadians(pos.get("latitude").getAsDouble() - lat);
                double dLon = Math.toRadians(pos.get("longitude").getAsDouble() - lon);
                double a = Math.pow(Math.sin(dLat / 2), 2)
                        + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(pos.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
                if (Math.asin(Math.sqrt(a)) < best) {
                    best = Math.asin(Math.sqrt(a));
                    nearest = dest.get("id").getAsString();
                }
            }
        }
        JsonObject climate = nearest == null ? null : (JsonObject) load("climate.json").getAsJsonObject().get(nearest);
        double celsius = climate != null ? climate.get("celsius").getAsDouble() : Math.round((30 - Math.abs(lat) / 3) * 10) / 10.0;
        return JsonParser.parseString("{\"weather\":\"" + (climate != null ? climate.get("weather").getAsString() : celsius >= 20 ? "sunny" : "cloudy")
                + "\",\"temp\":{\"celsius\":{\"now\":" + celsius + "},\"fahrenheit\":{\"now\":" + Math.round((celsius * 9 / 5 + 32) * 10) / 10.0 + "}}}")
                .getAsJsonObject();
    }

    private static void flatten(JsonArray tree, List<JsonObject> into) {
        for (JsonElement el : tree) {
            into.add(el.getAsJsonObject());
            flatten(el.getAsJsonObject().getAsJsonArray("destinations"), into);
        }
    }

    /** A data file with its placeholders filled in for this server and today. */
    private JsonElement load(String name) throws IOException {
        String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
        StringBuilder image = new StringBuilder();
        for (String key : IMAGE_KEYS) {
            image.append(image.length() == 0 ? "[{" : ",").append('"').append(key).append("\":\"{{BASE}}/images/$1.png\"");
        }
        text = IMG.matcher(text).replaceAll(image.append("}]").toString()).replace("{{BASE}}", origin());
        StringBuilder out = new StringBuilder();
        Matcher date = DATE.matcher(text);
        while (date.find()) {
            LocalTime time = date.group(2) == null ? LocalTime.MIDNIGHT : LocalTime.parse(date.group(2));
            date.appendReplacement(out, LocalDate.now().plusDays(Long.parseLong(date.group(1))).atTime(time).format(ISO));
        }
        return JsonParser.parseString(date.appendTail(out).toString());
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject obj = new JsonObject();
        obj.add("data", data);
        return obj;
    }

    private static JsonObject error(String message) {
        JsonObject obj = new JsonObject();
        obj.addProperty("message", message);
        return obj;
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
