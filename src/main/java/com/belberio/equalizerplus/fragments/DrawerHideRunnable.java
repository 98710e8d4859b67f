package com.belberio.equalizerplus.fragments;

import android.view.View;

/**
 * Hides the drawer's progress view.
 */
class DrawerHideRunnable implements Runnable {

    /**
     * The drawer.
     */
    private final NavigationDrawerFragment drawerFragment;
    /**
     * @param fragment the drawer
     */
    DrawerHideRunnable(NavigationDrawerFragment fragment) {
        drawerFragment = fragment;
    }

    /**
     * Hide the progress view.
     */
    @Override
    public void run() {
        // INVISIBLE hides the progress view but keeps its space in the layout, unlike GONE.
        drawerFragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
