/*
 * Scrolls the preset list to the selected preset's position in the adapter.
 */
package com.belberio.equalizerplus.activities;

class PresetSelectRunnable implements Runnable {
    final PresetListActivity activity;

    PresetSelectRunnable(PresetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // force select preset which was selected
        activity.presetListView.setSelection(activity.presetAdapter.getPosition(activity.selectedPreset));
    }
}
