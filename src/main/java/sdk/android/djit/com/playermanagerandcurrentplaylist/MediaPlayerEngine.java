/*
 * Adapts an Android MediaPlayer to the TrackPlayer contract. The constructor creates one player
 * and registers this object for its completion, prepared and error callbacks, and each callback is
 * forwarded to an optional PlaybackListener. prepare chooses a Uri based on the track type and
 * hands loading to a PrepareThread, which works on this same player field. The playback methods
 * delegate directly to that player, so they depend on the prepare having finished.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.equalizerplus.product.MediaItem;
import com.media.model.Song;
import com.media.sdk.core.playback.TrackPlayer;
import com.media.source.playback.PlaybackListener;

public class MediaPlayerEngine extends TrackPlayer
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Package-private so PrepareThread can reset, load and prepare this exact instance.
     */
    MediaPlayer player;
    private PlaybackListener listener;

    public MediaPlayerEngine() {
        this.player = new MediaPlayer();

        this.player.setOnCompletionListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnErrorListener(this);
    }

    @Override
    public void prepare(Application application, Context context, Song track) {
        Uri uri;
        // MusicItem URLs go through Uri.encode before parsing, and PrepareThread falls back to the
        // unencoded URL if that form fails with an IOException. Any other Song type throws here,
        // before a thread is started.
        if (track instanceof MusicItem) {
            uri = Uri.parse(Uri.encode(((MusicItem) track).getUrl()));
        } else if (track instanceof MediaItem) {
            uri = ((MediaItem) track).getUri();
        } else {
            throw new IllegalArgumentException(
                    "Unsupported track. Found: " + track
            );
        }

        // prepare the player off the calling thread
        new PrepareThread(this, context, uri, track).start();
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }


    public void setVolume(float volLeft, float volRight) {
        player.setVolume(volLeft, volRight);
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Each callback ignores the event when no listener has been set.
        if (listener != null) {
            listener.onTrackStarted(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onTrackStopped(this);
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onTrackPaused(this);
        }
        // Returning true marks the error as handled, which tells MediaPlayer not to go on to call
        // onCompletion. PrepareThread also calls this method directly, with what and extra both 0,
        // when loading fails.
        return true;
    }


}
