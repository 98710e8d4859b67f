/*
 * Orders songs with SearchUtils.compareTracks, which decides first by whether the lowercased title
 * contains the query, then the artist, and finally by compareMatch on the album. A negative result
 * ranks lhs first.
 */
package com.belberio.android.sdk.entity;

import com.media.model.Song;

import java.util.Comparator;

class TitleComparator implements Comparator<Song> {

    final LocalMediaSource owner;
    final String query;

    TitleComparator(LocalMediaSource owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public int compare(Song lhs, Song rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(Song lhs, Song rhs) {
        return SearchUtils.compareTracks(lhs, rhs, query);
    }

}
