/*
 * STAND-IN for the YouTube Data API v3, which can't be reached here. A small HTTP server on
 * 127.0.0.1 that computes each answer from the query and the catalogue in catalogue.json (a few
 * videos of the app's channel and of another channel, and their playlists): /youtube/v3/search,
 * /videos, /playlists and /playlistItems, with just the fields that AppUtils' parsers read, and the
 * thumbnails in thumbs/ under /thumbs/. The app reaches it when the VolleyUtils.PREF_API_URL
 * preference holds getApiUrl().
 */
package youtubeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeApiStub {

    private static final Path DIR = Paths.get("stubs", "youtubeapi");
    /** The API's default page size, used when a request names no maxResults. */
    private static final int DEFAULT_MAX_RESULTS = 5;

    private final JsonObject catalogue;
    private final HttpServer server;
    private final String address;

    private YouTubeApiStub() throws IOException {
        catalogue = JsonParser.parseString(Files.readString(DIR.resolve("catalogue.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static YouTubeApiStub start() throws IOException {
        YouTubeApiStub stub = new YouTubeApiStub();
        stub.server.start();
        return stub;
    }

    /** What stands in for AppUrls.BASE_Url. */
    public String getApiUrl() {
        return address + "/youtube/v3";
    }

    /**
     * Every request is answered without looking at its key parameter, unlike the YouTube Data API,
     * which refuses a request that carries no valid API key.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            switch (path) {
                case "/youtube/v3/search":
                    sendJson(exchange, 200, page(search(query)));
                    break;
                case "/youtube/v3/videos":
                    sendJson(exchange, 200, page(videos(query)));
                    break;
                case "/youtube/v3/playlists":
                    sendJson(exchange, 200, page(playlists(query)));
                    break;
                case "/youtube/v3/playlistItems":
                    JsonObject playlist = find("playlists", query.get("playlistId"));
                    if (playlist == null) {
                        sendJson(exchange, 404, error(404, "playlistNotFound"));
                    } else {
                        sendJson(exchange, 200, page(playlistItems(playlist, query)));
                    }
                    break;
                default:
                    Path thumb = path.startsWith("/thumbs/") ? DIR.resolve("thumbs").resolve(path.substring(8)) : null;
                    if (thumb != null && !path.contains("..") && Files.isRegularFile(thumb)) {
                        send(exchange, 200, "image/png", Files.readAllBytes(thumb));
                    } else {
                        sendJson(exchange, 404, error(404, "notFound"));
                    }
            }
        } catch (IllegalArgumentException e) {
            sendJson(exchange, 400, error(400, "badRequest"));
        }
    }

    private List<JsonObject> search(Map<String, String> query) {
        // A video matches only if every whitespace-separated term occurs as a substring of its
        // joined title, description and channel title, unlike the real search, which is not
        // limited to literal substring matches.
        String[] terms = query.getOrDefault("q", "").trim().toLowerCase().split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : all("videos")) {
            String text = (str(video, "title") + " " + str(video, "description") + " "
                    + str(video, "channelTitle")).toLowerCase();
            boolean matches = inChannel(video, query)
                    && str(video, "publishedAt").compareTo(query.getOrDefault("publishedAfter", "")) >= 0;
            for (String term : terms) {
                matches &= text.contains(term);
            }
            if (matches) found.add(video);
        }
        // "relevance" keeps the catalogue's order.
        String order = query.getOrDefault("order", "relevance");
        if (order.equals("viewCount")) {
            found.sort(Comparator.comparingLong((JsonObject v) -> v.get("viewCount").getAsLong()).reversed());
        } else if (order.equals("date")) {
            found.sort(Comparator.comparing((JsonObject v) -> str(v, "publishedAt")).reversed());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject video : limit(found, query)) {
            JsonObject id = new JsonObject();
            id.addProperty("videoId", str(video, "id"));
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("snippet", snippet(video, "title", "description", "channelTitle", "publishedAt"));
            items.add(item);
        }
        return items;
    }

    /**
     * Returns the same snippet, contentDetails and statistics fields whatever the part parameter
     * asks for, where the real endpoint returns only the parts requested.
     */
    private List<JsonObject> videos(Map<String, String> query) {
        List<JsonObject> items = new ArrayList<>();
        for (String id : query.getOrDefault("id", "").split(",")) {
            JsonObject video = find("videos", id);
            if (video == null) continue;
            JsonObject details = new JsonObject();
            details.addProperty("duration", str(video, "duration"));
            details.addProperty("definition", str(video, "definition"));
            JsonObject statistics = new JsonObject();
            statistics.addProperty("viewCount", str(video, "viewCount"));
            statistics.addProperty("likeCount", str(video, "likeCount"));
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("snippet", snippet(video, "title", "channelTitle", "publishedAt"));
            item.add("contentDetails", details);
            item.add("statistics", statistics);
            items.add(item);
        }
        return items;
    }

    private List<JsonObject> playlists(Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject playlist : all("playlists")) {
            if (inChannel(playlist, query)) found.add(playlist);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject playlist : limit(found, query)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(playlist, "id"));
            item.add("snippet", snippet(playlist, "title"));
            items.add(item);
        }
        return items;
    }

    private List<JsonObject> playlistItems(JsonObject playlist, Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : playlist.getAsJsonArray("videos")) {
            found.add(find("videos", id.getAsString()));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject video : limit(found, query)) {
            JsonObject snippet = snippet(video, "title", "description", "channelTitle", "publishedAt");
            snippet.addProperty("playlistId", str(playlist, "id"));
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("videoId", str(video, "id"));
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.add("snippet", snippet);
            items.add(item);
        }
        return items;
    }

    private JsonObject snippet(JsonObject source, String... fields) {
        JsonObject snippet = new JsonObject();
        for (String field : fields) {
            snippet.addProperty(field, str(source, field));
        }
        JsonObject medium = new JsonObject();
        medium.addProperty("url", address + "/thumbs/" + str(source, "thumb") + ".png");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    private static boolean inChannel(JsonObject entry, Map<String, String> query) {
        return !query.containsKey("channelId") || query.get("channelId").equals(str(entry, "channelId"));
    }

    private static List<JsonObject> limit(List<JsonObject> list, Map<String, String> query) {
        int max = Integer.parseInt(query.getOrDefault("maxResults", "" + DEFAULT_MAX_RESULTS));
        return list.subList(0, Math.max(0, Math.min(list.size(), Math.min(max, 50))));
    }

    private List<JsonObject> all(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray(kind)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String kind, String id) {
        for (JsonObject entry : all(kind)) {
            if (str(entry, "id").equals(id)) return entry;
        }
        return null;
    }

    private static String str(JsonObject object, String field) {
        return object.get(field).getAsString();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /**
     * Responses carry only an items array and never a nextPageToken, so results past maxResults
     * (at most 50) can't be paged to as they can in the real API.
     */
    private static JsonObject page(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        JsonObject page = new JsonObject();
        page.add("items", array);
        return page;
    }

    private static JsonObject error(int code, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", reason);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
