/*
 * Declares two search calls, GET /ws/2/recording/ and GET /ws/2/release-group/, each sending
 * query, offset and limit as URL query parameters.
 */
package com.belberio.android.sdk.musicbrainz.client.api;

import com.belberio.android.sdk.musicbrainz.model.search.RecordingSearchResult;
import com.belberio.android.sdk.musicbrainz.model.search.ReleaseGroupSearchResult;

import retrofit.http.GET;
import retrofit.http.Query;

public interface MusicBrainzApi {

    @GET("/ws/2/recording/")
    RecordingSearchResult searchRecordings(
            @Query("query") String query,
            @Query("offset") Long offset,
            @Query("limit") Long limit);

    @GET("/ws/2/release-group/")
    ReleaseGroupSearchResult searchReleaseGroups(
            @Query("query") String query,
            @Query("offset") Long offset,
            @Query("limit") Long limit);
}
