/*
 * Refreshes the DJ mode covers on a track change, except right after a skip-to-next fade has
 * begun. That case, and any event without a track change, only clears the fadeRunning flag.
 */
package com.belberio.equalizerplus.views.main;

import android.content.Context;

import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

class DjModeRefreshListener extends PlayerStateReceiver {

    final DjModeView owner;

    DjModeRefreshListener(DjModeView owner, Context ctx) {
        super(ctx);
        this.owner = owner;
    }

    @Override
    protected void onPlayerStateChanged(boolean isPlaying, boolean trackChanged) {
        if (trackChanged && !owner.fadeRunning) {
            owner.updateCovers();
        } else {
            // Skip the cover update and reset the fade running flag
            owner.fadeRunning = false;
        }
    }

}
