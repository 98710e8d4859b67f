/*
 * Restores the activity's list view from a saved list state. The tag in SavedListState is not read
 * here.
 */
package com.belberio.equalizerplus.activities;

class FolderStateRestoreTask implements Runnable {
    final FolderNavigationActivity activity;
    final SavedListState state;

    FolderStateRestoreTask(FolderNavigationActivity activity, SavedListState listState) {
        this.activity = activity;
        this.state = listState;
    }

    @Override
    public void run() {
        activity.listView.onRestoreInstanceState(state.getListState());
    }
}
