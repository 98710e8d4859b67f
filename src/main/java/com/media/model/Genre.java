/*
 * Media item that also exposes a genre name.
 */
package com.media.model;

public interface Genre extends MediaItem {

    String getGenreName();
}
