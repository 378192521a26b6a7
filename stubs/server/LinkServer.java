package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the app's link server, listening on 127.0.0.1 at one port. A GET answers 200 with a
 * link to a page of its own that carries the request's referrer, and serves that page; a POST
 * answers 200 and prints the posted fields on one line. Run: java stubs/server/LinkServer.java PORT
 */
public class LinkServer {

    /** The fields of each POST, in the order they came. */
    public final BlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<>();

    private final HttpServer http;

    public LinkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::answer);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        new LinkServer(Integer.parseInt(args[0]));
        System.out.println("LinkServer listening on 127.0.0.1:" + args[0]);
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = "";
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> fields = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("POST " + exchange.getRequestURI().getPath() + " " + fields);
            posts.add(fields);
        }
        else {
            String referrer = fields(exchange.getRequestURI().getRawQuery()).getOrDefault("referrer", "");
            if (exchange.getRequestURI().getPath().equals("/page")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                body = "<html><body><p>" + referrer.replace("&", "&amp;").replace("<", "&lt;")
                        + "</p><input type=\"file\"></body></html>";
            }
            else {
                body = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/page?referrer="
                        + URLEncoder.encode(referrer, StandardCharsets.UTF_8);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> fields(String form) {
        Map<String, String> fields = new TreeMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
