/*
 * Receives the number of visualizers kept after filtering against the surface.
 */
package com.belberio.android.sdk.visualizers.library.visualizer;

public interface VisualizerCountListener {
    public void onCountChanged(int count);
}
