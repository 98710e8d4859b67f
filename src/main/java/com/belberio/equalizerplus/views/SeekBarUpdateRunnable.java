/*
 * Posted by SeekBarUpdaterThread through the panel's handler, so updateProgress() runs on the
 * handler's thread.
 */
package com.belberio.equalizerplus.views;

class SeekBarUpdateRunnable implements Runnable {

    final SeekBarUpdaterThread updater;

    SeekBarUpdateRunnable(SeekBarUpdaterThread updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.panel.updateProgress();
    }
}
