/*
 * Media item with a size and a description.
 */
package com.media.model;

public interface Playlist extends MediaItem {

    int getSize();

    String getDescription();
}
