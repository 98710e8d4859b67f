package com.belberio.equalizerplus.fragments;

import com.belberio.equalizerplus.models.NavigationDrawerItem;

/**
 * Informs of menu drawer selection changes.
 */
public interface ItemSelectionListener {

    /**
     * Inform of a selected item.
     * @param item any item.
     */
    void onItemSelected(NavigationDrawerItem item);

    /**
     * Inform of data changes.
     */
    void onRefreshRequested();
}
