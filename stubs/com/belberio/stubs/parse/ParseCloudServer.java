/*
 * Stand-in for the Parse server's cloud functions (the Parse server is not rebuilt): a loopback HTTP
 * server answering the Parse SDK's POST .../functions/splash with {"result": ad} for the splash ad
 * its caller has set, or with a Parse error ({"code": 141, "error": ...}, HTTP 400) when it has
 * none, which is its default. Every other request (installation saves, analytics events) gets the
 * same error.
 */
package com.belberio.stubs.parse;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ParseCloudServer {

    private final HttpServer server;
    private final AtomicInteger answered = new AtomicInteger();
    private volatile Map<String, Object> ad;

    /** Starts listening on 127.0.0.1 at the given port. */
    public ParseCloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The ad the splash function answers with from now on (null: none). */
    public void setAd(Map<String, Object> ad) {
        this.ad = ad;
    }

    /** How many splash requests have been answered, with an ad or an error. */
    public int answered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean splash = "POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/functions/splash");
        Map<String, Object> result = splash ? ad : null;
        byte[] body = new Gson().toJson(result != null ? Map.of("result", result)
                : Map.of("code", 141, "error", "No splash ad")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(result != null ? 200 : 400, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
        if (splash) {
            answered.incrementAndGet();
        }
    }
}
