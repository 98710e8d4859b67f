/*
 * Stand-in for the two web services the cover-art download talks to (not reachable here): the
 * MusicBrainz search API (musicbrainz.org: GET /ws/2/recording/ and /ws/2/release-group/ with a
 * Lucene-style "query" of field:"phrase" terms joined by AND / OR, "offset", "limit", "fmt=json")
 * and the Cover Art Archive (coverartarchive.org: GET /release/{mbid} JSON listing the release's
 * images, and the image files it links). A loopback HTTP server that answers only from the
 * catalogue its caller fills with add(artist, album, track, image); anything else is a 404.
 */
package com.belberio.stubs.coverart;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoverArtServer {

    /** One search term: an optional AND / OR before it, the field and the quoted phrase (\" and \\ escaped). */
    private static final Pattern TERM = Pattern.compile("\\s*(?:(AND|OR)\\s+)?([\\w-]+):\"((?:\\\\.|[^\"\\\\])*)\"");

    private final HttpServer server;
    /** Catalogue rows: artist, album (release and release group title), track (recording title), release id. */
    private final List<String[]> entries = new CopyOnWriteArrayList<String[]>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
    /** While set, an image is sent only in part before the connection drops. */
    public volatile boolean cutImages;

    /** Starts listening on 127.0.0.1 at the given port. */
    public CoverArtServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Adds a track of a release and the release's front cover (null: the release has no art); returns the release id. */
    public String add(String artist, String album, String track, byte[] image) {
        String releaseId = UUID.randomUUID().toString();
        entries.add(new String[]{artist, album, track, releaseId});
        if (image != null) {
            images.put(releaseId, image);
        }
        return releaseId;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String[] segments = "GET".equals(exchange.getRequestMethod()) ? path.split("/") : new String[0];
        byte[] body = null;
        String type = "application/json";
        if (segments.length == 4 && path.matches("/ws/2/(recording|release-group)/")
                && "json".equals(params.get("fmt")) && params.containsKey("query")) {
            body = search(segments[3].equals("recording"), params).getBytes(StandardCharsets.UTF_8);
        } else if (segments.length == 3 && segments[1].equals("release") && images.containsKey(segments[2])) {
            InetSocketAddress local = exchange.getLocalAddress();
            Map<String, Object> image = new LinkedHashMap<String, Object>();
            image.put("image", "http://" + local.getAddress().getHostAddress() + ":" + local.getPort() + path + "/front.jpg");
            image.put("front", true);
            body = new Gson().toJson(Map.of("images", List.of(image))).getBytes(StandardCharsets.UTF_8);
        } else if (segments.length == 4 && segments[1].equals("release") && segments[3].equals("front.jpg")) {
            body = images.get(segments[2]);
            type = "image/jpeg";
            if (cutImages && body != null) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body, 0, body.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped before the last chunk");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /**
     * Lucene's rules with OR as default operator: a term joined by AND is required along with the
     * one before it, others are optional; a hit matches every required term and at least one term
     * (phrase equal to the field, case ignored). Scores are scaled so the best hit has 100.
     */
    private String search(boolean recordings, Map<String, String> params) {
        List<String[]> terms = new ArrayList<String[]>();
        Matcher m = TERM.matcher(params.get("query"));
        while (m.find()) {
            if ("AND".equals(m.group(1))) {
                terms.get(terms.size() - 1)[2] = "required";
                terms.add(new String[]{m.group(2), m.group(3).replaceAll("\\\\(.)", "$1"), "required"});
            } else {
                terms.add(new String[]{m.group(2), m.group(3).replaceAll("\\\\(.)", "$1"), "optional"});
            }
        }
        Map<String[], Integer> hits = new LinkedHashMap<String[], Integer>();
        int best = 0;
        for (String[] entry : entries) {
            int matched = 0;
            boolean missed = false;
            for (String[] term : terms) {
                int column = term[0].equals("artist") ? 0 : term[0].equals("release") ? 1
                        : term[0].equals("recording") && recordings ? 2 : -1;
                boolean match = column >= 0 && term[1].equalsIgnoreCase(entry[column]);
                matched += match ? 1 : 0;
                missed |= !match && term[2].equals("required");
            }
            if (matched > 0 && !missed) {
                hits.put(entry, matched);
                best = Math.max(best, matched);
            }
        }
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        for (Entry<String[], Integer> hit : hits.entrySet()) {
            String[] entry = hit.getKey();
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("id", UUID.nameUUIDFromBytes((recordings ? entry[2] : entry[1]).concat(entry[3]).getBytes()).toString());
            result.put("score", hit.getValue() * 100 / best);
            result.put("title", recordings ? entry[2] : entry[1]);
            result.put("releases", List.of(Map.of("id", entry[3], "title", entry[1])));
            results.add(result);
        }
        int offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 25;
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("count", results.size());
        answer.put("offset", offset);
        answer.put(recordings ? "recordings" : "release-groups",
                results.subList(Math.min(offset, results.size()), Math.min(offset + limit, results.size())));
        return new Gson().toJson(answer);
    }
}
