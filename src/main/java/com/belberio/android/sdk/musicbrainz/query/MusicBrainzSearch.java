/*
 * Entry points that turn plain fields into a fielded query string with QueryBuilder. Each then
 * runs the matching MusicBrainzApi search through the given client's proxy.
 */
package com.belberio.android.sdk.musicbrainz.query;

import com.belberio.android.sdk.musicbrainz.client.MusicBrainzClient;
import com.belberio.android.sdk.musicbrainz.model.search.RecordingSearchResult;
import com.belberio.android.sdk.musicbrainz.model.search.ReleaseGroupSearchResult;

public class MusicBrainzSearch {

    public static RecordingSearchResult findRecordings(
            MusicBrainzClient client,
            String title, String artist, String album) {
        return client.getApi().searchRecordings(
                QueryBuilder.recordingQuery(title, artist, album),
                null,
                null);
    }

    public static ReleaseGroupSearchResult findReleaseGroups(
            MusicBrainzClient client,
            String release, String artist) {
        return client.getApi().searchReleaseGroups(
                QueryBuilder.releaseArtistQuery(artist, release),
                null,
                null);
    }
}
