package com.media.model;

/**
 * An extension of media item that is playable.
 */
public interface Playable extends MediaItem {
}
