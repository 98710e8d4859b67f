/*
 * Player state receiver that passes player changes to a PlayerSlidingPanel. A status change
 * updates the play/pause state and a track change updates the track info. When both change at
 * once, the seek bar's progress and fade value are also reset to 0.
 */
package com.belberio.equalizerplus.views;

import android.content.Context;

import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

class SlidingPanelPlayerListener extends PlayerStateReceiver {

    final PlayerSlidingPanel panel;

    SlidingPanelPlayerListener(PlayerSlidingPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected void onPlayerStateChanged(boolean haveStatusChanged, boolean hasItemChanged) {

        if (haveStatusChanged) {
            panel.updatePlayPauseState();
        }

        if (hasItemChanged) {
            panel.updateTrackInfo();
        }

        if (hasItemChanged && haveStatusChanged) {
            panel.seekBar.setProgress(0);
            panel.seekBar.setFadeValue(0);
        }
    }
}
