package com.media.model;

/**
 * Base type for every library entry. MediaItemUtils compares items by name and id only.
 */
public interface MediaItem {

    /**
     * Return the data type of this media item (100 song, 101 artist, 102 album, 103 playlist).
     */
    int getDataType();

    String getCoverUri(final int width, final int height);

    /**
     * Return the item's media id, as text.
     */
    String getName();

    /**
     * Return the id of the music source that holds this item.
     */
    int getId();

    /**
     * Set the id of the music source that holds this item.
     */
    void setId(int id);
}
