/*
 * Stand-in for the music-source availability web service (GET /v1/music/source/availabilities,
 * read by SourceAvailabilityCache through AvailabilityApiClient), which can't be reached from here:
 * a JDK HttpServer on 127.0.0.1 answering {"lan": {"isAvailable": true}, ...} with the flags it is
 * given, the shape AvailabilityResponse reads. Runs and tests point the system property
 * com.belberio.android.sdk.http.endpoint.availability at it (http://127.0.0.1:18080).
 */
package com.belberio.stubs.availability;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AvailabilityServer {

    private final HttpServer server;
    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    /** Sources: deezer, lan, googledrive, dropbox, mix, soundcloud, mixcloud, spotify; unset ones are left out. */
    public AvailabilityServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/music/source/availabilities", exchange -> {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, Boolean> flag : flags.entrySet()) {
                json.append(json.length() > 1 ? "," : "").append('"').append(flag.getKey())
                        .append("\":{\"isAvailable\":").append(flag.getValue()).append('}');
            }
            byte[] body = json.append('}').toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public AvailabilityServer setAvailable(String source, boolean available) {
        flags.put(source, available);
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
