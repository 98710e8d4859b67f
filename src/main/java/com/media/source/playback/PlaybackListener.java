package com.media.source.playback;

import com.media.sdk.core.playback.TrackPlayer;

/**
 * Listener for notifying changes on current played track and playback status.
 */
public interface PlaybackListener {

    /**
     * Notifies that playback has started on a song.
     */
    public void onTrackStarted(TrackPlayer media);

    /**
     * Notifies that the playback position has changed.
     */
    public void onTrackSeeked(TrackPlayer media, float fPosition);

    /**
     * Notifies that playback has stopped.
     */
    public void onTrackStopped(TrackPlayer media);

    /**
     * Notifies that playback has been paused.
     */
    public void onTrackPaused(TrackPlayer media);

    /**
     * Notifies that playback has restarted.
     */
    public void onTrackResumed(TrackPlayer media);

    /**
     * Notifies that playback has been skipped.
     */
    public void onTrackSkipped(TrackPlayer media);

    /**
     * Notifies that playback has finished on a song.
     */
    public void onTrackCompleted(TrackPlayer media);

    /**
     * Notifies that playback has encountered an error.
     */
    public void onTrackFailed(TrackPlayer media);

    /**
     * Notifies that the playback volume has changed.
     */
    public  void onTrackVolumeChanged(TrackPlayer media,float ratio);
}
