package com.belberio.equalizerplus.views;

/**
 * A thread that periodically asks the panel to update the seek bar.
 */
class SeekBarUpdaterThread extends Thread {

    final PlayerSlidingPanel panel;

    public SeekBarUpdaterThread(PlayerSlidingPanel panel, PlayerSeekBar seekBar) {
        super("SeekBarUpdaterThread");
        this.panel = panel;
        // Side effect: constructing the thread sets the panel's seekBar.
        panel.seekBar = seekBar;
    }

    @Override
    public void run() {
        super.run();

        while (!isInterrupted()) {
            try {
                // Ticks once a second and posts only while playing. The update itself runs through
                // panel.handler, not on this thread.
                sleep(1000);
                if (panel.playerManager.isPlaying()) {
                    // ask the panel to update the seek bar
                    panel.handler.post(new SeekBarUpdateRunnable(this));
                }
            } catch (InterruptedException e) {
                // restore the flag cleared by sleep() so the loop ends
                interrupt();
            }
        }
    }
}
