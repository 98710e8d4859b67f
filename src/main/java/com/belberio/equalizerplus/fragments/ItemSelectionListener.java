package com.belberio.equalizerplus.fragments;

import com.belberio.equalizerplus.product.BaseProduct;

/**
 * Informs of menu drawer selection changes.
 */
public interface ItemSelectionListener {

    /**
     * Inform of a selected item.
     * @param item any item.
     */
    void onItemSelected(BaseProduct item);

    /**
     * Inform of data changes.
     */
    void onRefreshRequested();
}
