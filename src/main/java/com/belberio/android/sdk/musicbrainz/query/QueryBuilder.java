/*
 * Builds fielded search strings from optional values. Each non-null value becomes field:"value"
 * with the value escaped, and clauses are joined with " AND " in a fixed order. If every value is
 * null, the result is an empty string.
 */
package com.belberio.android.sdk.musicbrainz.query;

public class QueryBuilder {

    /**
     * For title Hey "Jude", artist The Beatles and album null, the result is recording:"Hey
     * \"Jude\"" AND artist:"The Beatles".
     */
    public static String recordingQuery(String title, String artist, String album) {
        StringBuilder query = new StringBuilder();

        if(title != null) {
            query.append("recording:\"");
            query.append(escape(title));
            query.append("\"");
        }

        if(artist != null) {
            // The separator is added only after an earlier clause, so a null title leaves no
            // leading " AND ".
            if(query.length() > 0) {
                query.append(" AND ");
            }
            query.append("artist:\"");
            query.append(escape(artist));
            query.append("\"");
        }

        if(album != null) {
            if(query.length() > 0) {
                query.append(" AND ");
            }
            query.append("release:\"");
            query.append(escape(album));
            query.append("\"");
        }

        return query.toString();
    }

    /**
     * The release clause comes first even though artist is the first parameter.
     */
    public static String releaseArtistQuery(String artist, String title) {
        StringBuilder query = new StringBuilder();

        if(title != null) {
            query.append("release:\"");
            query.append(escape(title));
            query.append("\"");
        }

        if(artist != null) {
            if(query.length() > 0) {
                query.append(" AND ");
            }
            query.append("artist:\"");
            query.append(escape(artist));
            query.append("\"");
        }

        return query.toString();
    }

    // Escapes characters that would end or break a quoted search phrase.
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
