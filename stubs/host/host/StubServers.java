/*
 * Stand-in for the media server (media.example:12000) and the account server's purchase
 * (account.example:9220), which cannot be had here: small HTTP servers on 127.0.0.1 that answer
 * from stubs/media.json. stubs/hosts points both names at this machine. Lists are paged: page 0 and
 * page 1 are the first page, and nextPage is 0 on the last one. Purchases are always unpaid.
 */
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class StubServers {
    private static final String COVER = "http://media.example:12000/mediaserver/cover.png";
    private static final int RECOMMEND_PAGE = 4;
    private static final int CATEGORY_PAGE = 2;
    /** The play reports received by albums/uploadusermediadata, oldest first. */
    public static final List<JsonObject> reports = new ArrayList<>();
    private static JsonObject data;
    private static HttpServer media;
    private static HttpServer account;

    public static synchronized void start() throws IOException {
        if (media != null) {
            return;
        }
        try (FileReader reader = new FileReader("stubs/media.json", StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        media = HttpServer.create(new InetSocketAddress("127.0.0.1", 12000), 0);
        media.createContext("/mediaserver/", StubServers::media);
        media.start();
        account = HttpServer.create(new InetSocketAddress("127.0.0.1", 9220), 0);
        account.createContext("/ztosserver/account/buy",
                exchange -> send(exchange, 200, "{\"result\":-1,\"err_msg\":\"余额不足\"}"));
        account.start();
    }

    /** Takes both servers down, as when the watch cannot reach them. */
    public static synchronized void stop() {
        media.stop(0);
        account.stop(0);
        media = null;
    }

    private static void media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/mediaserver/".length());
        if (path.equals("cover.png")) {
            byte[] png = Files.readAllBytes(Paths.get("stubs/cover.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonArray albums = data.getAsJsonArray("albums");
        switch (path) {
            case "categories/list":
                JsonObject list = new JsonObject();
                list.add("dataList", data.get("categories"));
                send(exchange, 200, list.toString());
                break;
            case "albums/list":
                int category = number(request, "categoryid", 0);
                send(exchange, 200, page(albums(a -> a.getAsJsonArray("category").contains(new JsonPrimitive(category))),
                        request, RECOMMEND_PAGE));
                break;
            case "albums/getAlbumRecommond":
                send(exchange, 200, page(albums(a -> true), request, RECOMMEND_PAGE));
                break;
            case "albums/getCustomAlbumCategory":
                send(exchange, 200, page(data.getAsJsonArray("customCategories"), request, CATEGORY_PAGE));
                break;
            case "albums/getCustomAlbum":
                int cate = number(request, "cateid", 0);
                send(exchange, 200, page(albums(a -> a.get("custom").getAsInt() == cate), request, RECOMMEND_PAGE));
                break;
            case "albums/search":
                String keyword = request.has("keyword") ? request.get("keyword").getAsString() : "";
                JsonObject found = new JsonObject();
                found.add("dataList", albums(a -> a.get("album_title").getAsString().contains(keyword)));
                send(exchange, 200, found.toString());
                break;
            case "albums/info":
                JsonObject album = find(number(request, "albumid", 0));
                if (album == null) {
                    send(exchange, 404, "专辑不存在");
                } else {
                    send(exchange, 200, albumOf(album).toString());
                }
                break;
            case "track/list":
                JsonObject owner = find(number(request, "albumid", 0));
                send(exchange, 200, page(owner == null ? new JsonArray() : tracks(owner), request, RECOMMEND_PAGE));
                break;
            case "track/getOne":
                JsonObject trackAlbum = find(number(request, "albumid", 0));
                int trackId = number(request, "trackid", 0);
                JsonObject track = null;
                if (trackAlbum != null) {
                    for (JsonElement t : tracks(trackAlbum)) {
                        if (trackId == 0 || t.getAsJsonObject().get("id").getAsInt() == trackId) {
                            track = t.getAsJsonObject();
                            break;
                        }
                    }
                }
                if (track == null) {
                    send(exchange, 404, "没有更多内容了");
                } else {
                    send(exchange, 200, track.toString());
                }
                break;
            case "albums/uploadusermediadata":
                synchronized (reports) {
                    reports.add(request);
                }
                send(exchange, 200, "{\"result\":1}");
                break;
            default:
                send(exchange, 404, "not found");
        }
    }

    private static int number(JsonObject request, String name, int missing) {
        return request.has(name) ? request.get(name).getAsInt() : missing;
    }

    private static JsonObject find(int albumId) {
        for (JsonElement album : data.getAsJsonArray("albums")) {
            if (album.getAsJsonObject().get("albumid").getAsInt() == albumId) {
                return album.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray albums(Predicate<JsonObject> filter) {
        JsonArray result = new JsonArray();
        for (JsonElement album : data.getAsJsonArray("albums")) {
            if (filter.test(album.getAsJsonObject())) {
                result.add(albumOf(album.getAsJsonObject()));
            }
        }
        return result;
    }

    private static JsonObject albumOf(JsonObject album) {
        JsonObject result = new JsonObject();
        for (String name : new String[]{"albumid", "album_title", "is_paid", "cost"}) {
            result.add(name, album.get(name));
        }
        result.addProperty("cover_url_large", COVER);
        return result;
    }

    /** An album's tracks, numbered on from albumid * 100 + 1. */
    private static JsonArray tracks(JsonObject album) {
        JsonArray result = new JsonArray();
        JsonArray titles = album.getAsJsonArray("tracks");
        int albumId = album.get("albumid").getAsInt();
        for (int i = 0; i < titles.size(); i++) {
            JsonObject track = new JsonObject();
            track.addProperty("id", albumId * 100 + i + 1);
            track.addProperty("albumid", albumId);
            track.add("albumname", album.get("album_title"));
            track.add("track_title", titles.get(i));
            track.addProperty("cover_url_large", COVER);
            for (String name : new String[]{"is_free", "price", "albumplayprice", "albumplaytype"}) {
                track.add(name, album.get(name));
            }
            track.add("costprice", album.get("price"));
            track.add("albumplaycostprice", album.get("albumplayprice"));
            result.add(track);
        }
        return result;
    }

    private static String page(JsonArray items, JsonObject request, int size) {
        int page = Math.max(number(request, "page", 1), 1);
        size = number(request, "count", size);
        int from = Math.min((page - 1) * size, items.size());
        int to = Math.min(from + size, items.size());
        JsonArray slice = new JsonArray();
        for (int i = from; i < to; i++) {
            slice.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("dataList", slice);
        JsonObject next = new JsonObject();
        next.addProperty("nextPage", to < items.size() ? page + 1 : 0);
        result.add("page", next);
        return new Gson().toJson(result);
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
