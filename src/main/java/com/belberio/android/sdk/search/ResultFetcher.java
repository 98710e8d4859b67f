package com.belberio.android.sdk.search;

import com.belberio.android.sdk.coverart.client.CoverArtClient;
import com.belberio.android.sdk.coverart.helper.CoverArtFetcher;
import com.belberio.android.sdk.coverart.model.CoverArtResponse;
import com.belberio.android.sdk.coverart.model.CoverImage;
import com.belberio.android.sdk.musicbrainz.client.MusicBrainzClient;
import com.belberio.android.sdk.musicbrainz.model.LabelSearchResult;
import com.belberio.android.sdk.musicbrainz.model.Release;
import com.belberio.android.sdk.musicbrainz.model.ArtistSearchResult;
import com.belberio.android.sdk.musicbrainz.model.search.RecordingSearchResult;
import com.belberio.android.sdk.musicbrainz.model.search.ReleaseGroupSearchResult;
import com.belberio.android.sdk.musicbrainz.query.MusicBrainzSearch;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Class that holds search logic to retrieve release cover art.
 * <p/>
 */
public class ResultFetcher {

    // =============================================================================================
    // Attributes
    // =============================================================================================

    private String primaryQuery;
    private String secondaryQuery;
    private String tertiaryQuery;

    private CoverArtClient apiAdapter;
    private MusicBrainzClient searchAdapter;

    /**
     * Releases still to try, consumed from the front by takeNextResult. Each search appends to
     * this list, and searchTrack empties it first, so nothing carries over between calls.
     */
    private List<Release> candidates;

    // =============================================================================================
    // Constructors
    // =============================================================================================

	/* package */ ResultFetcher(CoverArtClient adapter, MusicBrainzClient search) {
        this.apiAdapter = adapter;
        this.searchAdapter = search;
        this.candidates = new ArrayList<Release>();
    }

    // =============================================================================================
    // Methods
    // =============================================================================================

    private int selectSearchMode() {
        // Any non-null artist selects the recording search, whatever album and track hold.
        if (primaryQuery != null) {
            return 1;
        }
        // With no artist, album or track there is nothing to query, and searchTrack returns null.
        if (tertiaryQuery == null && secondaryQuery == null) {
            return 0;
        }
        return 2;
    }

    /**
     * Searches the cover art of a specific track according to the given queries.
     * It will only show a cover if the confidence is high enough
     * to avoid miss matches.
     *
     * @param artist the artist name
     * @param album  the album name
     * @param track  the track name
     * @return a valid {@link CoverImage} object if a matching release is found.
     */
    public CoverImage searchTrack(String artist, String album, String track) {
        CoverImage result = null;
        candidates.clear();
        this.primaryQuery = artist;
        this.secondaryQuery = album;
        this.tertiaryQuery = track;
        // Mode 0 matches no case, so result stays null.
        switch (selectSearchMode()) {
            case 1:
                result = searchWithPrimary();
                break;
            case 2:
                result = searchWithTertiary();
                break;
        }
        return result;
    }

    /**
     * Search logic when primary is specified
     */
    private CoverImage searchWithPrimary() {
        CoverImage result = null;
	    RecordingSearchResult searchResult = null;

	    try {
			// Only a RetrofitError is turned into a null result. Any other exception reaches the
			// caller.
			searchResult = MusicBrainzSearch.findRecordings(searchAdapter, primaryQuery, secondaryQuery, tertiaryQuery);
	    } catch (RetrofitError e) {
			return result;
	    }

	    for (LabelSearchResult recording : searchResult.getRecordings()) {
            String confidence = recording.getScore();
            // Matches scoring below 80 are dropped. A score that is not a plain integer makes
            // Integer.valueOf throw NumberFormatException.
            if (confidence != null && Integer.valueOf(confidence) >= 80) {
                List<Release> rls = recording.getReleases();
                if (rls != null) {
                    candidates.addAll(rls);
                }
            }
        }
        result = takeNextResult();
        return result;
    }

    /**
     * Search logic when primary is not specified but album and/or track is
     */
    private CoverImage searchWithTertiary() {
        CoverImage result = null;
        ReleaseGroupSearchResult searchResult = null;

	    try {
		    // Note the argument order: track comes before album here.
		    searchResult = MusicBrainzSearch.findReleaseGroups(searchAdapter, tertiaryQuery, secondaryQuery);
	    } catch (RetrofitError e) {
		    return result;
	    }

	    for (ArtistSearchResult rls : searchResult.getReleaseGroups()) {
            String confidence = rls.getScore();
            if (confidence != null && Integer.valueOf(confidence) >= 80) {
                List<Release> releaseList = rls.getReleases();
                if (releaseList != null) {
                    candidates.addAll(releaseList);
                }
            }
        }
        result = takeNextResult();
        return result;
    }

    /**
     * Helper method to get the next cover image
     */
    private CoverImage takeNextResult() {
        CoverImage result = null;
        if (!candidates.isEmpty()) {
            // The release is removed before fetching, so a release that fails or has no images is
            // never tried again. Each fallback recurses once, so stack depth grows with the number
            // of candidates.
            Release r = candidates.remove(0);
            CoverArtResponse response = null;
            try {
                response = CoverArtFetcher.fetchReleaseCover(apiAdapter, r);
            } catch (RetrofitError e) {
                // A network or HTTP failure for one release moves on to the next candidate instead
                // of ending the search.
                return takeNextResult();
            }
            List<CoverImage> images = response.getImages();
            if (!images.isEmpty()) {
                // Only the first image of the release is returned.
                result = images.get(0);
            } else {
                result = takeNextResult();
            }
        }
        return result;
    }

}
