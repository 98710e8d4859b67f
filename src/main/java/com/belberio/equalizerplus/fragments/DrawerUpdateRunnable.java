package com.belberio.equalizerplus.fragments;

/**
 * Runs the update of the drawer toggle.
 */
class DrawerUpdateRunnable implements Runnable {

    /**
     * Interface to the drawer.
     */
    private final NavigationDrawerFragment drawerFragment;

    /**
     * @param fragment the drawer
     */
    DrawerUpdateRunnable(NavigationDrawerFragment fragment) {
        // Holds the fragment strongly, so a queued runnable keeps it alive until it runs.
        drawerFragment = fragment;
    }

    @Override
    public void run() {
        drawerFragment.drawerToggle.syncState();
    }
}
