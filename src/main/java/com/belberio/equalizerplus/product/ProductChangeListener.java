package com.belberio.equalizerplus.product;

/**
 * Told by ProductManager when a product was bought.
 */
public interface ProductChangeListener {

    void onProductsChanged();
}
