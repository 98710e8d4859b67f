/*
 * SearchResult subclass that also maps the JSON "releases" array to a list of Release, which is
 * null when the key is absent.
 */
package com.belberio.android.sdk.musicbrainz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabelSearchResult extends SearchResult {

    @SerializedName("releases")
    private List<Release> releases;

    public List<Release> getReleases() {
        return releases;
    }
}
