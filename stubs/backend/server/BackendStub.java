/*
 * Stand-in for the app's backend server (see README), which can't be had here. It answers every
 * call that Manager and MainActivity make, from the files of a data folder, read on each request:
 *   GET  /api/news?lan=el       {"data":[items of news.json under that language]}, image addresses made absolute
 *   POST /api/findCard          {"cardID"} -> {"code","points","name"} from cards.json, 404 for an unknown card
 *   GET  /api/flyers/<region>   {"imagesArray":[the addresses of files/flyers/<region>/*, by name]}
 *   GET  /api/stores            stores.json
 *   POST /api/registerDevice    {"cardID","devicetoken","os"}: kept in registrations and printed
 *   GET  /files/<path>          the file under files/
 * Start: see README.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * Every route is wrapped by route, so a RuntimeException or IOException from a handler, such as a
 * request body without cardID or a missing data file, becomes a 400 answer of the form {"error":
 * message}. The flyers and file routes normalize the requested path and answer 404 for anything
 * that lands outside files/flyers or files. Addresses handed back are built from the request's
 * Host header, so they point at whatever host and port the client used.
 */
public class BackendStub {

    /** What registerDevice got, oldest first. */
    public final List<JsonObject> registrations = Collections.synchronizedList(new ArrayList<>());
    private final Path data;
    private final HttpServer server;

    interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    public BackendStub(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/api/news", this::news);
        route("/api/findCard", this::findCard);
        route("/api/flyers/", this::flyers);
        route("/api/stores", exchange -> send(exchange, 200, read("stores.json")));
        route("/api/registerDevice", this::registerDevice);
        route("/files/", this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException | IOException e) {
                send(exchange, 400, error(e.toString()));
            }
        });
    }

    private void news(HttpExchange exchange) throws IOException {
        String lan = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("lan=")) {
                lan = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            }
        }
        JsonObject languages = read("news.json").getAsJsonObject();
        JsonArray items = new JsonArray();
        if (lan != null && languages.has(lan)) {
            for (JsonElement element : languages.getAsJsonArray(lan)) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("image", address(exchange, item.get("image").getAsString()));
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", items);
        send(exchange, 200, answer);
    }

    private void findCard(HttpExchange exchange) throws IOException {
        String card = body(exchange).get("cardID").getAsString();
        JsonObject cards = read("cards.json").getAsJsonObject();
        if (!cards.has(card)) {
            send(exchange, 404, error("unknown card " + card));
            return;
        }
        JsonObject answer = cards.getAsJsonObject(card).deepCopy();
        answer.addProperty("code", card);
        send(exchange, 200, answer);
    }

    private void flyers(HttpExchange exchange) throws IOException {
        String region = exchange.getRequestURI().getPath().substring("/api/flyers/".length());
        Path pages = data.resolve("files/flyers").resolve(region).normalize();
        if (!pages.startsWith(data.resolve("files/flyers")) || !Files.isDirectory(pages)) {
            send(exchange, 404, error("no flyer for " + region));
            return;
        }
        JsonArray images = new JsonArray();
        try (Stream<Path> files = Files.list(pages)) {
            files.map(page -> page.getFileName().toString()).sorted()
                    .forEach(name -> images.add(address(exchange, "flyers/" + region + "/" + name)));
        }
        JsonObject answer = new JsonObject();
        answer.add("imagesArray", images);
        send(exchange, 200, answer);
    }

    private void registerDevice(HttpExchange exchange) throws IOException {
        JsonObject registration = body(exchange);
        registrations.add(registration);
        System.out.println("registerDevice: " + registration);
        send(exchange, 200, registration);
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(data.resolve("files")) || !Files.isRegularFile(file)) {
            send(exchange, 404, error("no file"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", Files.probeContentType(file));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The absolute address of a file under files/, on the host that the request named. */
    private static String address(HttpExchange exchange, String path) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + path;
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(name)));
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: the port, and the data folder (stubs/backend/data when left out). */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new BackendStub(port, Paths.get(args.length > 1 ? args[1] : "stubs/backend/data"));
        System.out.println("Backend stand-in at http://127.0.0.1:" + port + "/api/");
    }
}
