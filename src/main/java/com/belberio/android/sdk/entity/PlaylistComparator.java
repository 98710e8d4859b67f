/*
 * Orders playlists by how well their description text matches the query, using
 * SearchUtils.compareMatch. A positive result means rhs matches better, so an ascending sort puts
 * the best matches first.
 */
package com.belberio.android.sdk.entity;

import com.media.model.Playlist;

import java.util.Comparator;

class PlaylistComparator implements Comparator<Playlist> {

    final LocalMediaSource owner;
    final String query;

    PlaylistComparator(LocalMediaSource owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public int compare(Playlist lhs, Playlist rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(Playlist lhs, Playlist rhs) {
        return SearchUtils.compareMatch(lhs.getDescription(), rhs.getDescription(), query);
    }

}
