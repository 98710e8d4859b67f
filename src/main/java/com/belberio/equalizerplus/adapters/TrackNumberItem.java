package com.belberio.equalizerplus.adapters;

import com.media.model.Song;

/**
 * Used to encapsulate number and a track into a row of AlbumTrackAdapter
 */
class TrackNumberItem {
    protected String number;
    protected Song track;

    /**
     * The number is kept as text, ready for TextView.setText. The adapter counts it from 1.
     */
    TrackNumberItem(int i, Song silentTrack) {
        this.number = String.valueOf(i);
        this.track = silentTrack;
    }

    public Song getTrack() {
        return track;
    }

    public String getNumber() {
        return number;
    }
}
