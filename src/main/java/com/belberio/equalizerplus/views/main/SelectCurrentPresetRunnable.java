/*
 * Scrolls the page's preset list to the row of the current preset, found through the adapter.
 */
package com.belberio.equalizerplus.views.main;

class SelectCurrentPresetRunnable implements Runnable {

    final EqualizerPage page;

    SelectCurrentPresetRunnable(EqualizerPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.presetList.setSelection(page.presetAdapter.getPosition(page.currentPreset));
    }
}
