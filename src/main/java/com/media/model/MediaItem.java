package com.media.model;

/**
 * Base type for every library entry. MediaItemUtils compares items by name and id only.
 */
public interface MediaItem {

    /**
     * Return the position of this media item.
     */
    int getDataType();

    String getCoverUri(final int start, final int end);

    /**
     * Return the name/title of the item.
     */
    String getName();

    /**
     * Return the identifier of this item.
     */
    int getId();

    /**
     * Set the identifier of this item.
     */
    void setId(int id);
}
