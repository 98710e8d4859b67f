/*
 * Orders songs by title using String.compareTo, which is case-sensitive. A null title throws
 * NullPointerException. The stored activity is not used in compare.
 */
package com.belberio.equalizerplus.activities;

import com.media.model.Song;

import java.util.Comparator;

class TitleComparator implements Comparator<Song> {
    final LocalGenreActivity activity;

    TitleComparator(LocalGenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Song track1, Song track2) {
        return track1.getTitle().compareTo(track2.getTitle());
    }
}
