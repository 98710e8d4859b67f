/*
 * Top-level reply of searchRecordings. Gson reads the "recordings" array into LabelSearchResult
 * items, each with an id, a score and a releases list.
 */
package com.belberio.android.sdk.musicbrainz.model.search;

import com.belberio.android.sdk.musicbrainz.model.LabelSearchResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordingSearchResult extends SearchEntity {

    @SerializedName("recordings")
    private List<LabelSearchResult> recordings;

    public List<LabelSearchResult> getRecordings() {
        return recordings;
    }
}
