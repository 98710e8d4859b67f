/*
 * Opens the given ListPopupWindow, stored as adapter, each time the view it is attached to is
 * clicked.
 */
package com.belberio.equalizerplus.activities;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;

class FolderBackClickListener implements View.OnClickListener {
    final FolderNavigationActivity activity;
    final ListPopupWindow adapter;

    FolderBackClickListener(FolderNavigationActivity activity, ListPopupWindow folderAdapter) {
        this.activity = activity;
        this.adapter = folderAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.show();
    }
}
