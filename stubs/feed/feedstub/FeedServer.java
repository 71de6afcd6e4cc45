/*
 * Stand-in for the pin feed server and its image host, for tests and local runs.
 * Serves GET /feed/<page>/pins/ (50 pins a page from pins.tsv) and
 * GET /img/<size>/<pin number>/<file name> (files from images/; a missing name answers 403).
 * Data folder: system property "feed.dir", default "stubs/feed".
 */
package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {

    private static final int PAGE_SIZE = 50;
    private static final Pattern FEED = Pattern.compile("^/feed/(\\d+)/pins/?$");
    private static final Pattern IMAGE = Pattern.compile("^/img/[^/]+/\\d+/([^/]+)$");

    private static HttpServer server;

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        final HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (BindException e) {
            return; // already running (e.g. started by another Robolectric sandbox)
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        created.createContext("/", exchange -> handle(exchange, port));
        // Threads inherit daemon status, so the server's dispatcher thread is a daemon too.
        Thread starter = new Thread(created::start, "feed-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = created;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("Feed stand-in on http://localhost:" + port + "/feed/");
        Thread.currentThread().join();
    }

    private static Path dataDir() {
        return Paths.get(System.getProperty("feed.dir", "stubs/feed"));
    }

    private static void handle(HttpExchange exchange, int port) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher feed = FEED.matcher(path);
            Matcher image = IMAGE.matcher(path);
            if (feed.matches()) {
                String json = page(Integer.parseInt(feed.group(1)), port);
                if (json == null) {
                    send(exchange, 404, "text/plain", "No such page".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                }
            } else if (image.matches()) {
                String name = image.group(1);
                Path file = dataDir().resolve("images").resolve(name);
                if (Files.isRegularFile(file)) {
                    String type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
                    send(exchange, 200, type, Files.readAllBytes(file));
                } else {
                    send(exchange, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Returns the JSON of page n (1-based), or null past the last page. */
    private static String page(int n, int port) throws IOException {
        List<String> lines = Files.readAllLines(dataDir().resolve("pins.tsv"), StandardCharsets.UTF_8);
        lines.removeIf(line -> line.trim().isEmpty());
        int from = (n - 1) * PAGE_SIZE;
        if (n < 1 || from >= lines.size()) {
            return null;
        }
        StringBuilder json = new StringBuilder("{\"data\":{\"pins\":[");
        for (int i = from; i < Math.min(from + PAGE_SIZE, lines.size()); i++) {
            String[] fields = lines.get(i).split("\t", 2);
            String url = "http://localhost:" + port + "/img/564x/" + (i + 1) + "/" + fields[0];
            String description = fields.length > 1 ? fields[1] : "";
            if (i > from) {
                json.append(',');
            }
            json.append("{\"images\":{\"564x\":{\"url\":\"").append(escape(url))
                    .append("\"}},\"description\":\"").append(escape(description)).append("\"}");
        }
        return json.append("]}}").toString();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
