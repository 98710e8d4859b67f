/*
 * Static string helpers: lastSegment takes the part of a dotted name after its last dot, and
 * buildPath expands a slash-separated template onto a prefix.
 */
package com.belberio.android.sdk.net.util;

import com.google.gson.Gson;

public class PathUtils {

    private static Gson gson = null;

    /**
     * Returns null for null or empty input. "a.b.C" gives "C", and "a.b." gives "b" because split
     * drops trailing empty strings.
     */
    public static String lastSegment(String className) {
        String lastSegment = null;
        if(className != null && !className.isEmpty()) {
            String[] segments = className.split("\\.");
            lastSegment = segments[segments.length - 1];
        }
        return lastSegment;
    }

    // Appends the segments of suffix to prefix, replacing "{id}" with the id; "*" is returned unchanged.
    public static String buildPath(String prefix, String suffix, long id) {
        StringBuilder builder = new StringBuilder();

        builder.append(prefix);

        if(suffix == null) {
            return builder.toString();
        } else if(suffix.equals("*")) {
            return suffix;
        } else {
            // Every segment is followed by "/", so the result ends with a slash. Prefix "/api/",
            // suffix "items/{id}" and id 7 give "/api/items/7/". A leading slash yields an empty
            // first segment, so "/x" adds "/x/".
            String[] segments = suffix.split("/");

            // Suffixes made only of slashes, such as "/" or "//", split to an empty array and
            // leave just the prefix.
            if(segments.length == 0) {
                return builder.toString();
            }

            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if(segment.equals("{id}")) {
                    builder.append(id);
                } else {
                    builder.append(segment);
                }
                builder.append("/");
            }
            return builder.toString();
        }
    }
}
