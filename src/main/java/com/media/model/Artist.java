package com.media.model;

/**
 * Artist entry. Its id, name and position come from MediaItem.
 */
public interface Artist extends MediaItem {

    /**
     * Return a description of the artist.
     */
    String getBiography();

}
