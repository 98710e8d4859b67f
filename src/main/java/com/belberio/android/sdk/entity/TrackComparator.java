/*
 * Orders artists by how well their biography text matches the query, using
 * SearchUtils.compareMatch. A positive result means rhs matches better, so an ascending sort puts
 * the best matches first.
 */
package com.belberio.android.sdk.entity;

import com.media.model.Artist;

import java.util.Comparator;

class TrackComparator implements Comparator<Artist> {

    final LocalMediaSource owner;
    final String query;

    TrackComparator(LocalMediaSource owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public int compare(Artist lhs, Artist rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(Artist lhs, Artist rhs) {
        return SearchUtils.compareMatch(lhs.getBiography(), rhs.getBiography(), query);
    }

}
