package com.media.sdk.core.playback;

import android.app.Application;
import android.content.Context;

import com.media.model.Song;

/**
 * Engine that plays one song at a time. Its events reach a PlaybackListener with the engine itself.
 */
public abstract class TrackPlayer {

    /**
     * Prepares the song; the engine reports to its listener when it is ready.
     */
    public abstract void prepare(Application application, Context context, Song song);

    public abstract int getAudioSessionId();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    /**
     * Duration in milliseconds.
     */
    public abstract int getDuration();

    public abstract void seekTo(int position);

    /**
     * Position in milliseconds.
     */
    public abstract int getCurrentPosition();

    /**
     * Starts or resumes playback of the prepared song.
     */
    public void play() {
        start();
    }

    /**
     * The audio session the engine plays on, which EffectService attaches its bass boost to
     * (PlayerManager.getBufferedPosition).
     */
    public int getBufferedPosition() {
        return getAudioSessionId();
    }
}
