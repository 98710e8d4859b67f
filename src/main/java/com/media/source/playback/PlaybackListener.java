package com.media.source.playback;

/**
 * Listener for notifying changes on current played track and playback status.
 */
public interface PlaybackListener {

    /**
     * Notifies that playback has started on a song.
     */
    public void onTrackStarted(Track media);

    /**
     * Notifies that the playback position has changed.
     */
    public void onTrackSeeked(Track media, float fPosition);

    /**
     * Notifies that playback has stopped.
     */
    public void onTrackStopped(Track media);

    /**
     * Notifies that playback has been paused.
     */
    public void onTrackPaused(Track media);

    /**
     * Notifies that playback has restarted.
     */
    public void onTrackResumed(Track media);

    /**
     * Notifies that playback has been skipped.
     */
    public void onTrackSkipped(Track media);

    /**
     * Notifies that playback has finished on a song.
     */
    public void onTrackCompleted(Track media);

    /**
     * Notifies that playback has encountered an error.
     */
    public void onTrackFailed(Track media);

    /**
     * Notifies that the playback volume has changed.
     */
    public  void onTrackVolumeChanged(Track media,float ratio);
}
