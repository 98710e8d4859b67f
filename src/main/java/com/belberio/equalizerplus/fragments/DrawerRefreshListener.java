package com.belberio.equalizerplus.fragments;

import com.belberio.equalizerplus.product.ProductChangeListener;

/**
 * Reloads the drawer items when the products change.
 */
class DrawerRefreshListener implements ProductChangeListener {
    /**
     * Interface to the drawer.
     */
    private final NavigationDrawerFragment drawerFragment;

    /**
     * @param fragment the drawer
     */
    DrawerRefreshListener(NavigationDrawerFragment fragment) {
        drawerFragment = fragment;
    }

    /**
     * Update it!
     */
    @Override
    public void onProductsChanged() {
        // Any product change rebuilds every drawer item; nothing is compared.
        drawerFragment.reloadItems();
    }
}
