package com.media.model;

/**
 * Song media item.
 */
public interface Song extends MediaItem {

    /**
     * @return the duration as text
     */
    String getDurationText();

    /**
     * Duration in milliseconds, since TimeFormatter divides it by 1000 to get seconds.
     */
    public long getDuration();

    public String getArtist();

    public String getTitle();

    /**
     * Return the name of the album.
     */
    String getAlbum();
}
