package com.belberio.equalizerplus.views;

/**
 * Implement to react when an EqualizerView.Selector changes.
 */
public interface SelectorListener {

    /**
     * Called when the selector has changed.
     * @param selector the selector from which the event has originated.
     */
    public void onSelectorChanged(EqualizerView.Selector selector);
}
