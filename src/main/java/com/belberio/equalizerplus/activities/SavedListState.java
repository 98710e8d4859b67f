/*
 * Holds an immutable pair of a tag and a list's saved Parcelable state, as used by
 * FolderStateRestoreTask.
 */
package com.belberio.equalizerplus.activities;

import android.os.Parcelable;

class SavedListState {

    private final String tag;
    private final Parcelable listState;

    public SavedListState(String tag, Parcelable listState) {
        this.tag = tag;
        this.listState = listState;
    }

    public String getTag() {
        return tag;
    }

    public Parcelable getListState() {
        return listState;
    }
}
