/*
 * Two media items match when they are the same reference, or when both are non-null with equal
 * names and equal ids.
 */
package com.media.model;

public class MediaItemUtils {

    public static boolean isSameMediaItem(MediaItem item1, MediaItem item2) {
        if (item1 == item2) {
            return true;
        }

        if (item1 == null || item2 == null) {
            return false;
        }

        return item1.getName().equals(item2.getName())
                && item1.getId() == item2.getId();
    }
}
