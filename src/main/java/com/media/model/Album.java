package com.media.model;

/**
 * Album entry. Its id, name and position come from MediaItem.
 */
public interface Album extends MediaItem {

    /**
     * Return the name of the artist of the album.
     */
    String getTitle();

    /**
     * Return the path to the album cover.
     */
    String getArtist();

    /**
     * Return the number of tracks of the album.
     */
    int getTrackCount();
}
