/*
 * Fetches cover art for a MusicBrainz release by passing the literal type "release" and the
 * release's id to CoverArtApi.fetchCoverArt through the given client.
 */
package com.belberio.android.sdk.coverart.helper;

import com.belberio.android.sdk.coverart.client.CoverArtClient;
import com.belberio.android.sdk.coverart.model.CoverArtResponse;
import com.belberio.android.sdk.musicbrainz.model.Release;

public class CoverArtFetcher {

    public static CoverArtResponse fetchReleaseCover(CoverArtClient client, Release release) {
        return client.getApi().fetchCoverArt("release", release.getId());
    }
}
