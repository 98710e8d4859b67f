package com.belberio.equalizerplus.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle that records that the user has learned the drawer.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    /**
     * Interface to the drawer.
     */
    private final NavigationDrawerFragment drawerFragment;

    /**
     * @param fragment       the drawer
     * @param activity       the activity
     * @param drawerLayout   the drawer
     * @param toolbar        its toolbar
     * @param openDrawerRes  its open label
     * @param closeDrawerRes its close label
     */
    DrawerToggleListener(NavigationDrawerFragment fragment,
                         Activity activity, DrawerLayout drawerLayout,
                         Toolbar toolbar, int openDrawerRes, int closeDrawerRes) {
        super(activity, drawerLayout, toolbar, openDrawerRes, closeDrawerRes);
        drawerFragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        // callbacks may be null, so the refresh request is optional.
        if (drawerFragment.callbacks != null) {
            drawerFragment.callbacks.onRefreshRequested();
        }
    }

    /**
     * Marks the drawer as learned and refreshes the menu.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        // Once the fragment is detached, getActivity() returns null, so nothing below may run.
        if (!drawerFragment.isAdded()) {
            return;
        }

        // Saved only the first time; later calls skip the preference write.
        if (!drawerFragment.learnedDrawer) {
            drawerFragment.learnedDrawer = true;
            final SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(drawerFragment.getActivity());
            // apply() updates the in-memory value at once but writes to disk in the background.
            sp.edit().putBoolean("navigation_drawer_learned",
                    true).apply();
        }

        drawerFragment.getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}
