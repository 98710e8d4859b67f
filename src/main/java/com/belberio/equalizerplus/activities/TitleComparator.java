package com.belberio.equalizerplus.activities;

import com.belberio.android.sdk.musicsource.local.models.LocalTrack;

import java.util.Comparator;

class TitleComparator implements Comparator<LocalTrack> {
    final LocalGenreActivity activity;

    TitleComparator(LocalGenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(LocalTrack track1, LocalTrack track2) {
        // Plain String.compareTo is case-sensitive, so "Zebra" sorts before "apple". A null title
        // throws.
        return track1.getTitle().compareTo(track2.getTitle());
    }
}
