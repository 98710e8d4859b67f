/*
 * Gson base model holding the "id" and "score" fields shared by the result types; score is kept as
 * a String.
 */
package com.belberio.android.sdk.musicbrainz.model;

import com.google.gson.annotations.SerializedName;

public class SearchResult {

    @SerializedName("id")
    private String id;

    @SerializedName("score")
    private String score;

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }
}
