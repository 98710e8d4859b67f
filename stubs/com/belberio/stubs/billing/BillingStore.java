/*
 * Stand-in for the app store's in-app billing service (the store app on a phone), which no host
 * here has. It answers unpaid: a purchase the app starts is only recorded as requested and never
 * completes by itself. Only a test's own call to markPurchased(productId) marks a product bought;
 * the store then tells its purchase listener (ProductManager).
 */
package com.belberio.stubs.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingStore {

    public interface PurchaseListener {
        void onPurchased(String productId);
    }

    private static final Set<String> purchased = new HashSet<>();
    private static final List<String> requests = new ArrayList<>();
    private static PurchaseListener listener;

    private BillingStore() {
    }

    public static synchronized Set<String> getPurchases() {
        return new HashSet<>(purchased);
    }

    public static synchronized void setPurchaseListener(PurchaseListener purchaseListener) {
        listener = purchaseListener;
    }

    public static synchronized void launchPurchase(String productId) {
        requests.add(productId);
    }

    /** For tests: the product ids whose purchase the app started, in order. */
    public static synchronized List<String> getPurchaseRequests() {
        return new ArrayList<>(requests);
    }

    /** For tests only: the user paid for the product. */
    public static void markPurchased(String productId) {
        PurchaseListener current;
        synchronized (BillingStore.class) {
            purchased.add(productId);
            current = listener;
        }
        if (current != null) {
            current.onPurchased(productId);
        }
    }
}
