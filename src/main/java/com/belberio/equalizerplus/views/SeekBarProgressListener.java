/*
 * Seek bar listener that acts only when the user releases the thumb; it then seeks the panel's
 * player to the matching point of the track.
 */
package com.belberio.equalizerplus.views;

class SeekBarProgressListener implements SeekBarListener {

    final PlayerSlidingPanel panel;

    SeekBarProgressListener(PlayerSlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStartTracking(PlayerSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(PlayerSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTracking(PlayerSeekBar seekBar) {
        final int progress = seekBar.getProgress();
        final int duration = panel.playerManager.getDuration();
        // Progress is mapped onto the track by a float ratio: progress 250 of max 1000 on a
        // duration of 200000 gives position 50000.
        final int position = (int) (((float) progress / (float) panel.seekBar.getMax()) * duration);

        panel.playerManager.seekTo(position);
    }
}
