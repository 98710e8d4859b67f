package com.media.model;

/**
 * Song media item.
 */
public interface Song extends MediaItem {

    /**
     * @return the mime type
     */
    String getDurationText();

    /**
     * Duration in milliseconds, since TimeFormatter divides it by 1000 to get seconds.
     */
    public long getDuration();

    public String getArtist();

    public String getTitle();

    /**
     * Return the path to the media.
     */
    String getAlbum();
}
