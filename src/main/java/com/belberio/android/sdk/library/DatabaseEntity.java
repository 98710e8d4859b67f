/*
 * Base record for database rows, holding a media id, row id, title and sort key; subclasses load
 * fields from a Cursor, and entities order by title ignoring case.
 */
package com.belberio.android.sdk.library;

import android.database.Cursor;

public class DatabaseEntity {

    protected Long mediaId;
    protected int rowId;
    protected String title;
    protected int sortKey;

    public DatabaseEntity() {
        mediaId = null;
        title = "";
        sortKey = -1;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public void setSortKey(int key) {
        sortKey = key;
    }

    public int getId() {
        return rowId;
    }

    public void setId(int rowId) {
        this.rowId = rowId;
    }

    public void loadFromCursor(Cursor cursor, boolean bAll) {
        ; // derived class will load properties
    }

    /**
     * True when this title sorts at or before the other's, with equal titles counting as
     * preceding; a null title on either side gives false.
     */
    public boolean precedes(DatabaseEntity entity) {
        return title != null && entity.title != null && title.compareToIgnoreCase(entity.title) <= 0;
    }
}
