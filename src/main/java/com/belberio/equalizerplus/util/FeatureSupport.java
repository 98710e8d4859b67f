package com.belberio.equalizerplus.util;

import android.content.Context;

import com.belberio.stubs.billing.BillingStore;

/**
 * Starts the purchase of the product that unlocks a feature. Once bought, ProductManager records it
 * and its listeners unlock the feature in onProductsChanged.
 */
public final class FeatureSupport {

    public static void enableFeature(Context context, String productId) {
        BillingStore.launchPurchase(productId);
    }
}
