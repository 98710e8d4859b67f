/*
 * Keeps one shared set of bought product ids. The set is seeded from the store's purchases when
 * the instance is created and grows with each purchase the store reports afterwards.
 * recordPurchase adds to the set, then calls every registered listener. The set and the listener
 * list are only touched under this object's lock.
 */
package com.belberio.equalizerplus.product;

import android.content.Context;

import com.belberio.stubs.billing.BillingStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Knows which in-app products are bought, as the store reports them, and tells its listeners when
 * one is bought.
 */
public class ProductManager {

    /**
     * Created lazily by getInstance under the class lock, so the process has one instance.
     */
    private static ProductManager instance;

    private final Set<String> purchasedProducts = new HashSet<>();
    private final List<ProductChangeListener> listeners = new ArrayList<>();

    public static synchronized ProductManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProductManager();
        }
        return instance;
    }

    private ProductManager() {
        purchasedProducts.addAll(BillingStore.getPurchases());
        BillingStore.setPurchaseListener(new BillingStore.PurchaseListener() {
            @Override
            public void onPurchased(String productId) {
                recordPurchase(productId);
            }
        });
    }

    public synchronized boolean isProductPurchased(String productId) {
        return purchasedProducts.contains(productId);
    }

    public synchronized void addListener(ProductChangeListener listener) {
        // A listener added twice is still called once per purchase.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ProductChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * A repeated id leaves the set unchanged but still notifies.
     */
    private void recordPurchase(String productId) {
        List<ProductChangeListener> toNotify;
        synchronized (this) {
            purchasedProducts.add(productId);
            // Listeners are called on a copy and outside the lock. A listener may then add or
            // remove listeners from onProductsChanged without a ConcurrentModificationException.
            toNotify = new ArrayList<>(listeners);
        }
        for (ProductChangeListener listener : toNotify) {
            listener.onProductsChanged();
        }
    }
}
