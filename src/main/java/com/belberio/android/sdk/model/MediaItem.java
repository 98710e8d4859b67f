/*
 * Shared base for media items. id holds the item's server or database id, while position is a
 * transient list index reached through getId and setId.
 */
package com.belberio.android.sdk.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

abstract public class MediaItem {
    @SerializedName("id")
    protected long id;

    protected transient int position;
    protected transient String sortKey;

    public long getId3() {
        return id;
    }

    /**
     * Compares sort keys with String.compareTo, so "abc" against "abd" gives true; a null key on
     * either side gives false.
     */
    public boolean sortKeyLessOrEqual(final MediaItem other) {
        if (sortKey == null || other.sortKey == null) {
            return false;
        }

        return sortKey.compareTo(other.sortKey) <= 0;
    }

    public int getId() {
        return position;
    }

    public void setId(int position) {
        this.position = position;
    }

    abstract public void load(Cursor item, boolean offline, String path);

    public abstract void setCount(int nbTracks);
}
