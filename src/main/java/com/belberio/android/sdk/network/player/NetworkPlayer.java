/*
 * Track player backed by one Android MediaPlayer that plays either a streamable track's URL
 * directly or a local file supplied by a ResponseCache. Preparation runs on a PlayerPrepareThread
 * and finishes asynchronously in onPrepared. Download events arrive through the DownloadListener
 * methods, and onFileStored starts preparation with the stored file. Every MediaPlayer and
 * download event is forwarded to each registered PlaybackListener.
 */
package com.belberio.android.sdk.network.player;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.belberio.android.sdk.model.Track;
import com.belberio.android.sdk.network.client.ResponseCache;
import com.media.model.Song;
import com.media.source.playback.PlaybackListener;
import com.media.sdk.core.playback.TrackPlayer;
import com.media.source.storage.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NetworkPlayer extends TrackPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, DownloadListener
{

	MediaPlayer mediaPlayer;
	private ResponseCache downloader;
	private List<PlaybackListener> listeners;

	public NetworkPlayer(ResponseCache loadSongFileForSong)
	{
		// Registers this object for all five player callbacks, so every player event comes back
		// through the methods below.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnInfoListener(this);
		this.listeners = new ArrayList<PlaybackListener>();
		this.downloader = loadSongFileForSong;
	}

	@Override
	public void prepare(Application application, Context context, Song playable)
	{

		// Throws ClassCastException for any Song that is not a Track.
		Track track = (Track) playable;
		if (track.isStreamable())
		{
			preparePlayer(track.getDataUrl());
		} else
		{
			// Otherwise play from the file given by the loader, if already available.
			File file = downloader.loadFile(playable, this);
			// With a null file nothing is prepared here; playback then waits for onFileStored.
			if (file != null)
				preparePlayer(file.getAbsolutePath());
		}
	}

	private void preparePlayer(String absolutePath)
	{
		Log.d("NetworkPlayer", "preparePlayer : " + absolutePath);
		// Each call starts a new thread; those threads serialize on the MediaPlayer, so the last
		// one to lock it sets the source.
		new PlayerPrepareThread(this, absolutePath).start();
	}

	@Override
	public int getAudioSessionId()
	{
		return mediaPlayer.getAudioSessionId();
	}

	@Override
	public void start()
	{
		mediaPlayer.start();
	}

	@Override
	public void stop()
	{
		mediaPlayer.stop();
	}

	@Override
	public void pause()
	{
		mediaPlayer.pause();
	}

	public void setVolume(float progress, float maxProgress)
	{
		mediaPlayer.setVolume(progress, maxProgress);
	}

	@Override
	public int getDuration()
	{
		return mediaPlayer.getDuration();
	}

	@Override
	public void seekTo(int finalSeek)
	{
		mediaPlayer.seekTo(finalSeek);
	}

	@Override
	public int getCurrentPosition()
	{
		return mediaPlayer.getCurrentPosition();
	}

	public void addListener(PlaybackListener stubPlayer)
	{
		// Listeners are kept unique by equals, so adding the same one twice has no effect.
		if (!listeners.contains(stubPlayer))
			listeners.add(stubPlayer);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		for (PlaybackListener playbackListener : listeners)
		{
			playbackListener.onTrackStarted(NetworkPlayer.this);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		for (PlaybackListener playbackListener : listeners)
		{
			playbackListener.onTrackStopped(NetworkPlayer.this);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int i, int i2)
	{

		Log.d("NetworkPlayer", "onError : " + mp.getAudioSessionId() + " - " + i + " - " + i2);

		for (PlaybackListener playbackListener : listeners)
		{
			playbackListener.onTrackPaused(NetworkPlayer.this);
		}

		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int i)
	{
		for (PlaybackListener playbackListener : listeners)
		{
			// The buffered percentage, 0 to 100, becomes a fraction; for example, 50 gives 0.5.
			playbackListener.onTrackSeeked(NetworkPlayer.this, (float) i / 100);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int i, int i2)
	{

		if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			for (PlaybackListener playbackListener : listeners)
			{
				playbackListener.onTrackResumed(NetworkPlayer.this);
			}
		} else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END)
		{
			for (PlaybackListener playbackListener : listeners)
			{
				playbackListener.onTrackSkipped(NetworkPlayer.this);
			}
		}
		// Returning false leaves every info code, including the buffering ones, unhandled as far
		// as MediaPlayer is concerned.
		return false;
	}

	@Override
	public void onFileStored(File file)
	{
		this.preparePlayer(file.getAbsolutePath());
		for (PlaybackListener playbackListener : listeners)
		{
			playbackListener.onTrackFailed(NetworkPlayer.this);
		}
	}

	/**
	 * Called on a Retrofit failure, a failed stream setup, a cancelled task or a null file, so
	 * each of these ends in the error path.
	 */
	@Override
	public void onComplete()
	{
		// A failed download is reported as a player error.
		this.onError(mediaPlayer, 0, 0);
	}

	@Override
	public void onFileRemoved(File file)
	{
		for (PlaybackListener playbackListener : listeners)
		{
			playbackListener.onTrackCompleted(NetworkPlayer.this);
		}
	}

	@Override
	public void onProgress(long max, long progress)
	{

		for (PlaybackListener playbackListener : listeners)
		{
			// Fraction of the expected length written so far; for example, 2048 of 8192 bytes
			// gives 0.25.
			playbackListener.onTrackVolumeChanged(NetworkPlayer.this, (float) progress / max);
		}
	}
}
