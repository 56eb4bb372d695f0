package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the app's web backend, which cannot be had (see README). It listens on the
 * port of the app's host setting (Address.HOST), hands each "/app/..." request to Backend, and
 * serves every other GET path as a file from the folder "stubs/files" (system property
 * "backend.files"), so images and media downloads have bytes; a "Range: bytes=N-" request gets
 * the rest of the file from byte N, for resumed downloads.
 */
public class BackendServer {

    private static HttpServer server;
    private static Backend backend;

    /**
     * Starts the server, or only reloads the seed data when it already runs, and returns the data
     * the answers are computed from.
     */
    public static synchronized Backend start(String host) throws IOException {
        backend = new Backend(BackendServer.class.getResourceAsStream("/backend/seed.json"));
        if (server == null) {
            int port = URI.create(host).getPort();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
        }
        return backend;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/app/")) {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                String answer = backend.answer(path.substring("/app/".length()), params, host);
                send(exchange, answer == null ? 404 : 200, "application/json;charset=UTF-8",
                        answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(System.getProperty("backend.files", "stubs/files"), path);
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (file.isFile() && range != null && range.matches("bytes=\\d+-")) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    int from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                    send(exchange, 206, "application/octet-stream", java.util.Arrays.copyOfRange(bytes, from, bytes.length));
                } else if (file.isFile()) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
