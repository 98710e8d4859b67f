/*
 * Keeps a CoverView in step with the player on each player-state broadcast. It reloads the cover
 * when the track changed, or shows the default art when no track is loaded. It then starts the
 * vinyl spin if playback is running.
 */
package com.belberio.equalizerplus.views.main;

import android.content.Context;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.media.model.Song;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

class CoverUpdateListener extends PlayerStateReceiver {

    final CoverView cover;
    final Context context;

    CoverUpdateListener(CoverView cover, Context context, Context context1) {
        super(context);
        this.cover = cover;
        this.context = context1;
    }

    @Override
    protected void onPlayerStateChanged(boolean isPlaying, boolean trackChanged) {
        Song currentTrack = PlayerManager.getInstance().getCurrentTrack();
        // A null track is handled even without a track change, so an emptied queue falls back to
        // the default art.
        if (trackChanged || currentTrack == null) {
            if (currentTrack == null) {
                cover.showDefaultCover();
            } else {
                String coverUri = CoverArtManager.getInstance(context).resolveUri(currentTrack, -1, -1);
                cover.loadCover(coverUri);
            }
        }

        if (isPlaying) {
            cover.updateRotation();
        }
    }

}
