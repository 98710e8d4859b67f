/*
 * Loads a Uri into a MediaPlayerEngine's player on its own thread using the blocking reset,
 * setDataSource and prepare calls. For MusicItem tracks it retries once with the unencoded URL
 * after an IOException. Any remaining failure is reported through the engine's onError.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.media.model.MusicItem;
import com.media.model.Song;

import java.io.IOException;

class PrepareThread extends Thread {

    final MediaPlayerEngine owner;
    final Context context;
    final Uri uri;
    final Song track;

    PrepareThread(MediaPlayerEngine owner, Context context, Uri uri, Song track) {
        this.owner = owner;
        this.context = context;
        this.uri = uri;
        this.track = track;
    }

    @Override
    public void run() {
        try {
            // initialize media player with the track uri
            owner.player.reset();
            owner.player.setDataSource(context, uri);
            owner.player.prepare();
        } catch (Exception e) {
            // retry with the raw, unencoded uri
            if (e instanceof IOException && track instanceof MusicItem) {
                try {
                    // The retry rebuilds the Uri from the raw URL, without the Uri.encode step
                    // used by MediaPlayerEngine.prepare.
                    Uri uri = Uri.parse(((MusicItem) track).getUrl());
                    owner.player.reset();
                    owner.player.setDataSource(context, uri);
                    owner.player.prepare();
                } catch (Exception e2) {
                    owner.onError(owner.player, 0, 0);
                }
            } else {
                // Non-IO failures, and any failure of a track that is not a MusicItem, skip the
                // retry.
                owner.onError(owner.player, 0, 0);
            }
        }
    }
}
