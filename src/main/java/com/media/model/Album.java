package com.media.model;

/**
 * Album entry. Its source id, media id and data type come from MediaItem.
 */
public interface Album extends MediaItem {

    /**
     * Return the title of the album.
     */
    String getTitle();

    /**
     * Return the name of the artist of the album.
     */
    String getArtist();

    /**
     * Return the number of tracks of the album.
     */
    int getTrackCount();
}
