/*
 * Handles a pick in the folder popup by switching the activity to the chosen folder, restoring its
 * scroll position and closing the popup.
 */
package com.belberio.equalizerplus.activities;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderNavigationActivity activity;
    final ListPopupWindow adapter;

    FolderItemClickListener(FolderNavigationActivity activity, ListPopupWindow folderAdapter) {
        this.activity = activity;
        this.adapter = folderAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item at the clicked position must be a File, or the cast throws.
        File pickedFile = (File) activity.breadcrumbAdapter.getItem(position);
        activity.setCurrentFolder(pickedFile);

        // Runs after setCurrentFolder, so the restore applies to the newly shown folder.
        activity.restoreScrollPosition();
        adapter.dismiss();
    }
}
