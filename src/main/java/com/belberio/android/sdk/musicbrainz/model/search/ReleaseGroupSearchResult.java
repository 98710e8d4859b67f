/*
 * Top-level reply of searchReleaseGroups. The "release-groups" array is read into
 * ArtistSearchResult items, each with an id, a score and a releases list.
 */
package com.belberio.android.sdk.musicbrainz.model.search;

import com.belberio.android.sdk.musicbrainz.model.ArtistSearchResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReleaseGroupSearchResult extends SearchEntity {

    @SerializedName("release-groups")
    private List<ArtistSearchResult> releaseGroups;

    public List<ArtistSearchResult> getReleaseGroups() {
        return releaseGroups;
    }
}
