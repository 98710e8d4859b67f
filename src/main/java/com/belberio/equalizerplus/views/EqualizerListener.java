package com.belberio.equalizerplus.views;

/**
 * Listens on user interaction on EqualizerView.
 */
public interface EqualizerListener {

    /**
     * Notifies that a band level has changed.
     * @param band the modified band.
     * @param newLevel the new level
     */
    public void onBandLevelChanged(short band, float newLevel);

    /**
     * Notifies that all band levels have been changed
     * @param newLevels all the new levels
     */
    public void onAllBandLevelsChanged(float[] newLevels);
}
