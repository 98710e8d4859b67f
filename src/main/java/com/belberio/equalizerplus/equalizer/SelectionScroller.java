package com.belberio.equalizerplus.equalizer;

/**
 * Brings the phone's current preset to the center of the list.
 */
class SelectionScroller implements Runnable {

    private final EqualizerActivity activity;

    SelectionScroller(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int position = activity.presetAdapter.getSelectedPosition();
        if (position >= 0) {
            activity.presetList.scrollToPosition(position);
        }
    }
}
