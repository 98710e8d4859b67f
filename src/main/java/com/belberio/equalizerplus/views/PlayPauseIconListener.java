/*
 * Player state receiver that keeps a PlayerControl's play/pause button icon in step with the
 * PlayerManager singleton, showing the pause icon while playing and the play icon otherwise.
 */
package com.belberio.equalizerplus.views;

import android.content.Context;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

class PlayPauseIconListener extends PlayerStateReceiver {

    final PlayerControl control;

    PlayPauseIconListener(PlayerControl control, Context context) {
        super(context);
        this.control = control;
    }

    @Override
    protected void onPlayerStateChanged(boolean haveStatusChanged, boolean hasItemChanged) {

        // A change of track alone leaves the icon as it is; only a status change reads the playing
        // state again.
        if (haveStatusChanged) {
            final int icon;
            if (PlayerManager.getInstance().isPlaying()) {
                icon = R.drawable.ic_pause_bas;
            } else {
                icon = R.drawable.ic_play_bas;
            }
            control.playPauseButton.setImageResource(icon);
        }
    }
}
