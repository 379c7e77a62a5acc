package com.velnovex.webview;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on 127.0.0.1 that records the path of each request. Paths under /missing answer
 * 404; the others answer 200 with the body served for them, or "ok".
 */
final class LocalServer implements AutoCloseable {

    final BlockingQueue<String> hits = new LinkedBlockingQueue<>();
    /**
     * Bodies may be set from the test thread and are read on the server thread.
     */
    final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    /**
     * Written on the server thread and read by the test thread. It holds only the latest request's
     * headers.
     */
    volatile Map<String, List<String>> lastHeaders;
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 takes any free port. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            lastHeaders = exchange.getRequestHeaders();
            // The path is recorded before answering, so 404 requests are counted too.
            hits.add(path);
            byte[] body = bodies.getOrDefault(path, "ok".getBytes());
            if (path.startsWith("/missing")) {
                // -1 sends no body. A body set for a /missing path is never served.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            // The response is not complete until the exchange is closed.
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next path requested, waiting up to five seconds; null if none came. */
    String nextHit() throws InterruptedException {
        return hits.poll(5, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
