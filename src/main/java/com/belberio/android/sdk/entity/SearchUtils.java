package com.belberio.android.sdk.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.media.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchUtils {

    public static boolean startsWithLetter(String s) {
        String initial = s.substring(0, 1).toUpperCase(Locale.ROOT);
        return ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(initial) );
    }

    public static String sortKey(String s, String alt) {
        if (s != null && s.length() > 0 && !SearchUtils.startsWithLetter(s)) {
            s = "\0" + s;   // non printable \u0000 prefix makes names not starting with a letter sort before letters
        }
        if (s == null || s.length() == 0) {
            return alt;
        }
        else {
            return s;
        }
    }

    public static Cursor queryCursor(Context context, Uri uri, String[] selections, String selection, String[] args, String order) {
        Cursor cursor = null;
        if (uri == null) {
            return null;    // invalid query
        }
        try {
            cursor = context.getContentResolver().query(uri, selections, selection, args, order);
        } catch (Exception ex) {
            // do nothing
            return null;
        }
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
        }
        return cursor;
    }

    public static List <Long> queryIds(Context context, Uri uri, String[] selections, String selection, String[] args, String order) {
        Cursor cursor = SearchUtils.queryCursor(context, uri, selections, selection, args, order);
        List <Long> result = new ArrayList<Long>();
        if (cursor != null) {
            collectIds(result, cursor);
            cursor.close();
        }
        return result;
    }

    private static void collectIds(List <Long> mediaIds, Cursor cursor) {
        do {
            Long mediaId = cursor.getLong(0);
            if (!mediaIds.contains(mediaId)) {
                mediaIds.add(mediaId);
            }
        } while (cursor.moveToNext());
    }

    /*
    * Positive when rightCandidate matches the query better than leftCandidate.
    */
    public static int compareMatch(String leftCandidate, String rightCandidate, String query) {
        String[] firstWords = leftCandidate.split(" ");
        String[] secondWords = rightCandidate.split(" ");
        int firstScore = SearchUtils.scoreMatches(firstWords, query);
        int secondScore = SearchUtils.scoreMatches(secondWords, query);
        return secondScore - firstScore;
    }

    public static int compareTracks(Song x, Song y, String query) {
        int score = 0;

        // 1. Artist Name
        String xArtist = x.getTitle().toLowerCase();
        String yArtist = y.getTitle().toLowerCase();

        score = SearchUtils.matchRank(xArtist, yArtist, query);
        if (score == -2 || score == 2) {
            // matched winner
            return score;
        }
        if (score == 1) {
            return SearchUtils.compareMatch(xArtist, yArtist, query);
        }

        // 2. album name
        String xAlbum = x.getArtist().toLowerCase();
        String yAlbum = y.getArtist().toLowerCase();
        score = SearchUtils.matchRank(xAlbum, yAlbum, query);

        if (score != -2 && score != 2) {
            // no winner
            if (score == 1) {
                score = SearchUtils.compareMatch(xAlbum, yAlbum, query);
            } else {

                // 3. track path
                String xTrack = x.getAlbum();
                String yTrack = y.getAlbum();
                score = SearchUtils.compareMatch(xTrack, yTrack, query);
            }
        }

        return score;
    }

    /*
    * if response is:
    *  -2 then x is selected
    *   2 then y is selected
    *   1 then winner must be determined by other criterion
    *   0 then there's no winner
    */
    private static int matchRank(String x, String y, String query) {
        boolean xmatch = x.contains(query);
        boolean ymatch = y.contains(query);

        return compareFlags(xmatch, ymatch);
    }

    private static int compareFlags(boolean xmatch, boolean ymatch) {
        if (xmatch == ymatch) {
            if (xmatch) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (xmatch) {
                return -2;
            }
            else {
                return 2;
            }
        }
    }

    private static int scoreMatches(String[] terms, String query) {
        int index_offset = 100;
        int position = index_offset;
        float max_weight = 100;
        int weight = 0;
        int index = -1;
        float len_ratio = 0;
        float max_len_ratio = 0;

        int match_count = 0;
        int words_offset = 100;

        int matched_word_index = words_offset;
        int current_word_index = 0;

        for (String s : terms) {
            current_word_index++;
            String term = s.toLowerCase();
            index = term.indexOf(query);
            if (index >= 0) {
                match_count++;
                len_ratio = query.length() / (float)s.length();
                if (index < position) {
                    position = index;
                }
                if (len_ratio > max_len_ratio) {
                    max_len_ratio = len_ratio;
                }
                if (matched_word_index > current_word_index) {
                    matched_word_index = current_word_index;
                }
            }
        }

        // the closer the query is found to the beginning of a term, the larger the weight
        float index_weight = (max_weight - position) / max_weight;
        // the earlier the first matching word, the larger the weight
        float matched_index = (max_weight - matched_word_index) / words_offset;

        // match position weighs most, then the first matching word, then the match count, then the length ratio
        weight = (int)(max_len_ratio * 10.0f + (match_count * max_weight / max_weight + (matched_index * 1000.0f + 10000.0f * index_weight)));
        return weight;
    }
}
