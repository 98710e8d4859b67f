/*
 * Turns off cover drawing in the folder list while it scrolls and turns it back on once scrolling
 * stops.
 */
package com.belberio.equalizerplus.activities;

import android.widget.AbsListView;

class FolderScrollListener implements AbsListView.OnScrollListener {
    final FolderNavigationActivity activity;

    FolderScrollListener(FolderNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Disable animations when we are scrolling
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Any state other than idle, touch scrolling or fling, disables covers.
            activity.folderAdapter.setShowCovers(false);
        }
        // Otherwise we will animate new items
        else if (!activity.folderAdapter.isShowCovers()) {
            // Redraws the list only when covers were off, so repeated idle states cost nothing.
            activity.folderAdapter.setShowCovers(true);
            activity.folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // do nothing
    }
}
