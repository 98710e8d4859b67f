/*
 * Redraws the current setlist rows on each player-state event that reports playback running;
 * events reporting a stopped player leave the list as it is.
 */
package com.belberio.equalizerplus.views.main;

import android.content.Context;

import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

class SetlistRefreshListener extends PlayerStateReceiver {

    final CurrentSetlistView setlist;

    SetlistRefreshListener(CurrentSetlistView setlist, Context context) {
        super(context);
        this.setlist = setlist;
    }

    @Override
    protected void onPlayerStateChanged(boolean isPlaying, boolean trackChanged) {
        if (isPlaying) {
            setlist.adapter.notifyDataSetChanged();
        }
    }

}
