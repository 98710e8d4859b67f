/*
 * Orders albums by how well their titles match the query, using SearchUtils.compareMatch. The
 * result is positive when rhs scores higher, so an ascending sort puts the best matches first;
 * titles must be non-null because they are split into words.
 */
package com.belberio.android.sdk.entity;

import com.media.model.Album;

import java.util.Comparator;

class AlbumComparator implements Comparator<Album> {

    final LocalMediaSource owner;
    final String query;

    AlbumComparator(LocalMediaSource owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public int compare(Album lhs, Album rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(Album lhs, Album rhs) {
        return SearchUtils.compareMatch(lhs.getTitle(), rhs.getTitle(), query);
    }

}
