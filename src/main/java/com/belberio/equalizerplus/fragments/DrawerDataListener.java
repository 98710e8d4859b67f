package com.belberio.equalizerplus.fragments;

import com.belberio.android.sdk.library.MusicSourceListener;
import com.media.source.MusicSource;

/**
 * Reloads the drawer items when music sources are added or removed.
 */
class DrawerDataListener implements MusicSourceListener {
    /**
     * Interface to the drawer.
     */
    private final NavigationDrawerFragment drawerFragment;

    /**
     * @param fragment the drawer
     */
    DrawerDataListener(NavigationDrawerFragment fragment) {
        drawerFragment = fragment;
    }

    /**
     * Move updates through.
     */
    @Override
    public void onSourceAdded(MusicSource source, int index) {
        // The index is ignored; the whole item list is rebuilt.
        drawerFragment.reloadItems();
    }

    /**
     * Move updates through.
     */
    @Override
    public void onSourceRemoved(MusicSource source, int index) {
        // The toast is shown before the items are reloaded, using the source that was removed.
        drawerFragment.showDisconnectedToast(source);
        drawerFragment.reloadItems();
    }

}
