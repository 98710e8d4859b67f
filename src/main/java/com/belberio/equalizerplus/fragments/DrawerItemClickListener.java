package com.belberio.equalizerplus.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Gives an indication of what item is selected.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The drawer.
     */
    private final NavigationDrawerFragment drawerFragment;

    /**
     * @param fragment the drawer
     */
    DrawerItemClickListener(NavigationDrawerFragment fragment) {
        drawerFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so positions count from the first item; with one header, row
        // 1 becomes 0 and the header itself -1.
        drawerFragment.selectPosition(position - drawerFragment.listView.getHeaderViewsCount());
    }
}
