package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.content.Context;
import android.util.Log;

import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.android.sdk.network.client.ResponseCache;
import com.belberio.android.sdk.network.player.NetworkPlayer;
import com.belberio.android.sdk.model.Track;
import com.belberio.equalizerplus.product.MediaItem;
import com.media.model.Song;
import com.media.source.playback.PlaybackListener;
import com.media.sdk.core.playback.TrackPlayer;

/**
 * This player allows easy management of playback using
 * {@link TrackPlayer} provided by external components to play using URLs
 * or local files.
 */
public class EqualizerPlayer implements PlaybackListener
{
    private static final String TAG = EqualizerPlayer.class.getSimpleName();

    private String name;

    private Context appContext;

    private PlayerStateChangeListener listener;

    private MediaPlayerEngine equalizer;

    private NetworkPlayer streamPlayer;

    private Song currentTrack;

    /**
     * The track being prepared. It becomes currentTrack when the engine reports it is ready.
     */
    private Song pendingTrack;

    /**
     * The engine chosen for the last loaded track. It is null until the first loadTrack().
     */
    private TrackPlayer mediaPlayer;

    // 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
    private int state;

    public EqualizerPlayer(Context context, String name, PlayerStateChangeListener listener, ResponseCache client)
    {
        if (context == null)
            throw new IllegalArgumentException("Context can't not be null.");
        if (listener == null)
            throw new IllegalArgumentException("OnPlayerStateChangeListener can't be null");
        if (client == null)
            throw new IllegalArgumentException("Rest download client can't be null.");
        if (name == null)
            throw new IllegalArgumentException("Name can't be null");

        appContext = context.getApplicationContext();

        this.listener = listener;
        this.equalizer = new MediaPlayerEngine();
        this.streamPlayer = new NetworkPlayer(client);

        equalizer.setListener(this);
        streamPlayer.addListener(this);

        this.state = 0 /*idle*/;

        this.name = name;
    }

    /**
     * Starts or resumes playback if it is ready, otherwise nothing is done and
     * an error is raised in the log.
     */
    public void play()
    {
        // Playback may start only from prepared or paused.
        if (mediaPlayer == null || !(state == 2 /*prepared*/ || state == 4 /*paused*/))
        {
            Log.e(TAG, "Attempt to play in an illegal state. State: " + state);
            return;
        }

        mediaPlayer.play();
        setState(3 /*playing*/);
    }

    /**
     * Pauses playback if it is playing, otherwise nothing is done and an error
     * is raised in the log.
     */
    public void pause()
    {
        if (mediaPlayer == null || !(state == 3 /*playing*/))
        {
            Log.e(TAG, "Attempt to pause in an illegal state. State: " + state);
            return;
        }

        mediaPlayer.pause();
        setState(4 /*paused*/);
    }

    /**
     * Stops playback if playing, otherwise nothing is done and an error is
     * raised in the log.
     */
    public void stop()
    {
        if (mediaPlayer == null || !(state == 3 /*playing*/))
        {
            Log.e(TAG, "Attempt to stop in an illegal state. State: " + state);
            return;
        }

        mediaPlayer.stop();
        // Stopping clears both tracks, so the next loadTrack() prepares the track again even if it
        // is the same one.
        currentTrack = pendingTrack = null;
        setState(0 /*idle*/);
    }

    public void loadTrack(Song track)
    {
        // A track already being prepared is not prepared twice. A MusicItem whose getUrl() is
        // null is not loaded.
        if (track == null || track == pendingTrack)
            return;
        if (track instanceof MusicItem && ((MusicItem) track).getUrl() == null)
            return;

        // The old engine is stopped before it may be replaced below.
        if (state == 3 /*playing*/)
            mediaPlayer.stop();

        pendingTrack = track;
        // The state changes before prepare(), so listeners see preparing first.
        setState(1 /*preparing*/);
        mediaPlayer = selectPlayerFor(track);
        mediaPlayer.prepare(null, appContext, track);
    }

    /**
     * @return true if the state is playing, false otherwise.
     */
    public boolean isPlaying()
    {
        return state == 3 /*playing*/;
    }

    /**
     * Sets the relative volume for the left and right channels.
     * 
     * @param left the left channel volume.
     * @param right the right channel volume.
     */
    public void setVolume(float left, float right)
    {
        // Volume is set on both engines, so it holds whichever one plays next.
        equalizer.setVolume(left, right);
        streamPlayer.setVolume(left, right);
    }

    /**
     * @return the buffered position, in milliseconds. The player might not be ready
     * to read the position yet.
     * 
     */
    public int getBufferedPosition()
    {
        return mediaPlayer != null ? mediaPlayer.getBufferedPosition() : 0;
    }

    /**
     * @return the current position, in milliseconds. The player might not be ready
     * to read the position yet.
     */
    public int getPosition()
    {
        // Returns 0 while preparing or before any track has been loaded.
        return (mediaPlayer != null && state != 1 /*preparing*/) ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * @return the total duration, in milliseconds. The player might not be ready
     * to read the duration yet.
     */
    public int getDuration()
    {
        return (mediaPlayer != null && state != 1 /*preparing*/) ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Seeks to a specific time if the player is prepared, playing or paused,
     * otherwise nothing is done.
     * 
     * @param millis the offset in milliseconds to seek to.
     */
    public void seekTo(int millis)
    {
        if (mediaPlayer != null && (state == 3 /*playing*/ || state == 4 /*paused*/ || state == 2 /*prepared*/))
            mediaPlayer.seekTo(millis);
    }

    public int getState()
    {
        return state;
    }

    public Song getCurrentTrack()
    {
        return currentTrack;
    }

    private void setState(int state)
    {
        this.state = state;
        // The listener runs after the field is updated, so getState() inside it returns the new
        // state.
        listener.onPlayerStateChanged(this, state);
    }

    private TrackPlayer selectPlayerFor(Song track)
    {
        if (track instanceof MusicItem)
            return equalizer;
        if (track instanceof Track)
            return streamPlayer;
        if (track instanceof MediaItem)
            return equalizer;
        // Only MusicItem, Track and MediaItem are playable; anything else throws.
        throw new IllegalArgumentException("Unsupported track. Found: " + track);
    }

    @Override
    public void onTrackStarted(TrackPlayer mediaPlayer)
    {
        // Handled as the end of the track: currentTrack is cleared and state 5 is reported, which
        // PlayerManager treats as completion. Callbacks from any engine other than the current one
        // throw.
        if (mediaPlayer != this.mediaPlayer)
            throw new IllegalArgumentException("onComplete was triggered on a player that is not the current player. Found: "
                                               + mediaPlayer + " expected " + this.mediaPlayer);
        currentTrack = null;
        setState(5 /*completed*/);
    }

    @Override
    public void onTrackStopped(TrackPlayer mediaPlayer)
    {
        // Marks preparation as done. pendingTrack becomes currentTrack and state 2 is reported.
        if (mediaPlayer != this.mediaPlayer)
            throw new IllegalArgumentException("Was preparing for " + this.mediaPlayer
                                               + " but receive an onPrepare for " + mediaPlayer);

        // Updates the current track.
        currentTrack = pendingTrack;
        pendingTrack = null;
        setState(2 /*prepared*/);
    }

    @Override
    public void onTrackPaused(TrackPlayer mediaPlayer)
    {
        Log.e(TAG, "onError: " + mediaPlayer);
    }

    @Override
    public void onTrackFailed(TrackPlayer mediaPlayer)
    {

    }

    @Override
    public void onTrackResumed(TrackPlayer mediaPlayer)
    {

    }

    @Override
    public void onTrackSkipped(TrackPlayer mediaPlayer)
    {

    }

    @Override
    public void onTrackSeeked(TrackPlayer mediaPlayer , float value)
    {
        
    }

    @Override
    public void onTrackCompleted(TrackPlayer player)
    {

    }

    @Override
    public void onTrackVolumeChanged(TrackPlayer player, float value)
    {

    }

    @Override
    public String toString()
    {
        return "EqualizerPlayer:" + name;
    }
}
