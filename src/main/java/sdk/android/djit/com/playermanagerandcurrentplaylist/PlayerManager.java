package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.network.client.ResponseCache;
import com.media.model.MediaItemUtils;
import com.media.model.Song;
import sdk.android.djit.com.playermanagerandcurrentplaylist.b.PlayerStateStore;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.HeadsetReceiver;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the main object to control playback and management of the playlist
 * and library content, and sets a fade transition between tracks.
 */
public final class PlayerManager implements PlayerStateChangeListener{
	
	/**
	 * A list of available repeat modes, indicating one mode to be chosen by an external controller.
	 */
	private final static int[] REPEAT_MODES = {
			0 /*none*/,
			1 /*all*/,
			2 /*single*/,
	};
	
	/**
	 * The single shared instance, created by init() and returned by getInstance().
	 */
	private static PlayerManager sInstance = null;
	
	protected Context context;
	
	/**
	 * Keeps track of the current playing track and allows fade transition.
	 */
	protected EqualizerPlayer currentPlayer;
	
	/**
	 * Keeps track of the next track played while fading the tracks.
	 */
	protected EqualizerPlayer otherPlayer;
	
	private TrackList playlist;
	
	/**
	 * This repeat mode is an index to PlayerManager#REPEAT_MODES to store as
	 * instance state the repeat mode.
	 */
	private int repeatMode;
	
	/**
	 * Indicates if fade is currently playing.
	 */
	protected boolean fading;
	
	/**
	 * The current fade progress. Used in play() to resume the fade.
	 */
	private float fadeValue;
	
	/**
	 * The duration of the fade in milliseconds.
	 */
	private long fadeDuration;
	
	/**
	 * Indicate whether the fade transition is enabled.
	 */
	private boolean fadeEnabled;
	
	private ObjectAnimator fadeAnimator;
	
	protected AudioFocusHandler audioFocusListener;
	
	/**
	 * Receives the play state and metadata updates.
	 */
	private MediaSessionController remoteControlClientCompat;
	
	protected HeadsetReceiver headsetReceiver;
	protected AudioManager audioManager;
	
	private List<PlaybackControls> fadeListeners;
	
	/**
	 * Name of the current track, or null once stopped.
	 */
	private String currentTrackId = "";
	
	private WakeLockHandler wakeLockManager;
	
	private FadeHandler fadeHandler;
	
	private PlayerManager(Context context) {
		if (context == null)
			throw new IllegalArgumentException("Context can't be null.");
		// Only the application context is kept, because the instance is static and outlives any
		// Activity.
		this.context = context.getApplicationContext();
		
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		
		playlist = new TrackList();
		remoteControlClientCompat = new MediaSessionController(this.context, PlayerManager.this, audioManager);
		audioFocusListener = new AudioFocusHandler(PlayerManager.this);
		
		repeatMode = REPEAT_MODES[0];
		wakeLockManager = new WakeLockHandler(context);
		
		fadeListeners = new ArrayList<PlaybackControls>();
		
		ResponseCache downloadClient = new ResponseCache();
		// Both players share one download client. They swap roles as current and other each time a
		// fade completes.
		currentPlayer = new EqualizerPlayer(this.context, "player_1", PlayerManager.this, downloadClient);
		otherPlayer = new EqualizerPlayer(this.context, "player_2", PlayerManager.this, downloadClient);
		
		// Animates the "fadeProgress" property from 0 to 1, which drives setFadeProgress().
		fadeAnimator = ObjectAnimator.ofFloat(PlayerManager.this, "fadeProgress", 0f, 1f);
		fadeHandler = new FadeHandler(PlayerManager.this);

		IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		headsetFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		headsetFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		headsetFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		
		headsetReceiver = new HeadsetReceiver();
		PlayerManager.this.context.registerReceiver(headsetReceiver, headsetFilter);
		
		LocalMediaSource source = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
		// Saved state is restored only once the local source reports state 1. Otherwise the
		// listener waits for the source to load.
		if (source.getState() == 1) {
			PlayerStateStore.restorePlayerState(PlayerManager.this.context, PlayerManager.this);
		} else {
			source.addCallback(new TrackLoadListener(PlayerManager.this, source));
		}
	}
	
	/**
	 * Initializes the PlayerManager. Must be called before using it.
	 * 
	 * @param context a Context.
	 */
	public static PlayerManager init(Context context) {
		// Later calls return the existing instance and ignore their context.
		if (sInstance == null)
			sInstance = new PlayerManager(context.getApplicationContext());
		return sInstance;
	}
	
	/**
	 * Gets the PlayerManager instance. Cannot be null.
	 * 
	 * @return a PlayerManager
	 * @throws IllegalStateException
	 *             if PlayerManager is not initialized.
	 */
	public static PlayerManager getInstance() {
		if (sInstance == null)
			throw new IllegalStateException(
					"PlayerManager not initialized. Please, call at least once PlayerManager#staticInit()");
		return sInstance;
	}
	
	@Override
	public void onPlayerStateChanged(EqualizerPlayer player, int state) {
		// State codes follow EqualizerPlayer. Completed and paused release the wake lock after a
		// delay; preparing, prepared and playing hold it; idle leaves it unchanged.
		if (state == 5 /*completed*/) {
			onPlayerCompleted(player);
			wakeLockManager.releaseDelayed();
		} else if (state == 2 /*prepared*/) {
			onPlayerPrepared(player);
			wakeLockManager.acquire();
		} else if (state == 3 /*playing*/ || state == 1 /*preparing*/) {
			wakeLockManager.acquire();
		} else if (state == 4 /*paused*/) {
			wakeLockManager.releaseDelayed();
		}
	}
	
	// Begin of playlist modifications methods
	
	/**
	 * Removes the current list of tracks and starts playing this track.
	 * 
	 * @param track a Track
	 */
	public void playTrack(Song track) {
		playlist.selectTrack(track);
		currentTrackId = track.getName();
		PlayerStateReceiver.sendPlayerStateBroadcast(context, false, true);
		currentPlayer.loadTrack(playlist.getCurrentTrack());
	}

	public void play() {
		if (playlist.isEmpty()) {
			return;
		}
		
		Song expectedTrack = playlist.getCurrentTrack();
		Song currentTrack = currentPlayer.getCurrentTrack();
		// Resumes only when the current player already holds the playlist's current track and is
		// not playing. Otherwise the track is loaded and starts from onPlayerPrepared().
		if (currentTrack != null && MediaItemUtils.isSameMediaItem(currentTrack, expectedTrack)
				&& !currentPlayer.isPlaying()) {
			// Audio focus
			int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				currentPlayer.play();
				PlayerStateReceiver.sendPlayerStateBroadcast(context, true, false);
				remoteControlClientCompat.updatePlayState(true);
				if (fading) {
					int position = currentPlayer.getPosition();
					int duration = currentPlayer.getDuration();
					// A paused fade resumes from the saved fadeValue over the time left on the
					// outgoing track. Example: paused at 0.4 with 3000 ms left, it runs from 0.4
					// to 1 over 3000 ms.
					int timeLeft = duration - position;
					
					otherPlayer.play();

					fadeAnimator.setDuration(timeLeft);
					fadeAnimator.setFloatValues(fadeValue, 1f);
					fadeAnimator.start();
				} else {
					// No fade was running, so the periodic fade check restarts.
					fadeHandler.scheduleFadeCheck();
				}
			}
		} else {
			// Load the current track.
			currentPlayer.loadTrack(playlist.getCurrentTrack());
		}
	}
	
	public void pause() {
		if (currentPlayer.isPlaying()) {
			currentPlayer.pause();
			remoteControlClientCompat.updatePlayState(false);
			// No fade may start while paused. Pausing the animator keeps fadeValue for play().
			fadeHandler.cancelFadeCheck();
			if (fading) {
				fadeAnimator.cancel();
				otherPlayer.pause();
			}
			PlayerStateReceiver.sendPlayerStateBroadcast(context, true, false);
		}
	}
	
	public void stop() {
		// EqualizerPlayer.stop() acts only while playing and logs an error otherwise.
		if (currentPlayer.isPlaying())
			currentPlayer.stop();
		currentTrackId = null;
		
		if (fading)
			cancelFade();
		fadeHandler.cancelFadeCheck();
		remoteControlClientCompat.updatePlayState(false);
		PlayerStateReceiver.sendPlayerStateBroadcast(context, true, false);
	}
	
	public void skipToNext() {
		if (playlist.isEmpty())
			return;
		
		if (currentPlayer == null) {
			return;
		}

		if (fading)
			cancelFade();
		
		// Repeat single replays the same track instead of advancing.
		if (repeatMode == REPEAT_MODES[2] /*REPEAT_SINGLE*/) {
			if (!currentPlayer.isPlaying()) {
				play();
			} else {
				currentPlayer.seekTo(0);
				// After seeking to 0, the session is told paused, then playing.
				remoteControlClientCompat.updatePlayState(false);
				remoteControlClientCompat.updatePlayState(true);
			}
		} else {
			Song nextTrack = playlist.next();
			if (nextTrack != null) {
				currentTrackId = nextTrack.getName();
				PlayerStateReceiver.sendPlayerStateBroadcast(context, false, true);
				currentPlayer.loadTrack(nextTrack);
			} else if (repeatMode == REPEAT_MODES[1] /*REPEAT_ALL*/) {
				// At the end of the list with repeat all, playback wraps to the first track.
				playlist.rewind();
				currentTrackId = playlist.getCurrentTrack().getName();
				PlayerStateReceiver.sendPlayerStateBroadcast(context, false, true);
				currentPlayer.loadTrack(playlist.getCurrentTrack());
			} else {
				stop();
			}
		}
	}
	
	public void skipToPrevious() {
		if (playlist.isEmpty())
			return;
		
		if (fading)
			cancelFade();
		
		int position = currentPlayer.getPosition();
		// Past 3000 ms, going back restarts the current track instead of moving to the previous
		// one.
		if (position >= 3000) {
			int state = currentPlayer.getState();
			if (state == 4 /*paused*/) {
				currentPlayer.seekTo(0);
				currentPlayer.play();
				remoteControlClientCompat.updatePlayState(true);
				PlayerStateReceiver.sendPlayerStateBroadcast(context, true, false);
			} else if (state == 3 /*playing*/) {
				currentPlayer.seekTo(0);
				remoteControlClientCompat.updatePlayState(false);
				remoteControlClientCompat.updatePlayState(true);
			} else {
				// Neither playing nor paused, so the current track is reloaded and plays once
				// prepared.
				currentPlayer.loadTrack(playlist.getCurrentTrack());
			}
		} else if (repeatMode == REPEAT_MODES[2] /*REPEAT_SINGLE*/) {
			if (currentPlayer.isPlaying()) {
				currentPlayer.seekTo(0);
				remoteControlClientCompat.updatePlayState(false);
				remoteControlClientCompat.updatePlayState(true);
			} else {
				play();
			}
		} else {
			Song previousTrack = playlist.previous();
			if (previousTrack != null) {
				currentTrackId = previousTrack.getName();
				PlayerStateReceiver.sendPlayerStateBroadcast(context, false, true);
				currentPlayer.loadTrack(previousTrack);
			}
		}
	}
	
	/**
	 * Moves the track at fromPosition to toPosition without changing the
	 * playback state.
	 * 
	 * @param fromPosition the track's position to move
	 * @param toPosition the index in list to put the track
	 */
	public void moveTrack(int fromPosition, int toPosition) {
		playlist.moveTrack(fromPosition, toPosition);
	}

	/**
	 * Removes a track without stopping the playback.
	 * 
	 * @param track a Track
	 */
	public void removeTrack(Song track) {
		// Read before removal so the check below compares against the track that was current.
		// Tracks are compared by reference.
		Song currentTrack = playlist.getCurrentTrack();
		boolean playing = currentPlayer.isPlaying();
		
		playlist.removeTrack(track);
		if (currentTrack == track) {
			PlayerStateReceiver.sendPlayerStateBroadcast(context, false, true);
			if (playing && playlist.isEmpty())
				stop();
			else if (playing)
				currentPlayer.loadTrack(playlist.getCurrentTrack());
		}
	}
	
	/**
	 * Gets the current track list on which the player is working. Depending of
	 * the shuffle, the list may be different from the original track list.
	 * 
	 * @return a list of Tracks. Cannot be null.
	 */
	public List<Song> getPlaylist() {
		return playlist.getTracks();
	}
	
	/**
	 * Iterate the repeat mode.
	 * 
	 * @return the repeat mode selected
	 */
	public int nextRepeatMode() {
		// Cycles 0, 1, 2, 0. The value is also the index into REPEAT_MODES.
		repeatMode = (repeatMode + 1) % PlayerManager.REPEAT_MODES.length;
		return repeatMode;
	}
	
	/**
	 * Gets current repeat mode.
	 * 
	 * @return A repeat mode.
	 */
	public int getRepeatMode() {
		return repeatMode;
	}
	
	/**
	 * Restores the initial order. Does not play immediately the tracks: call
	 * {@link #play()} to do so.
	 */
	public void shuffle() {
		playlist.restoreOrder();
	}
	
	/**
	 * Shuffles the playlist. Does not play immediately the tracks: call
	 * {@link #play()} to do so.
	 */
	public void unshuffle() {
		playlist.shuffle();
	}
	
	/**
	 * Shuffles or unshuffles the playlist. Does not play immediately the
	 * tracks: call {@link #play()} to do so.
	 * 
	 * @param shuffle Unshuffle the playlist if shuffle is false.
	 */
	public void setShuffleEnabled(boolean shuffle) {
		if (shuffle)
			playlist.applyShuffle(true);
		else
			playlist.restoreOrder();
	}
	
	public boolean hasNext() {
		return playlist.isShuffled();
	}
	
	// Begin of playback controls
	
	public boolean isPlaying() {
		return currentPlayer != null && currentPlayer.isPlaying();
	}
	
	public int getDuration() {
		return currentPlayer.getDuration();
	}
	
	public int getPosition() {
		return currentPlayer.getPosition();
	}
	
	public void seekTo(int progress) {
		currentPlayer.seekTo(progress);
		// A seek changes the time left, so any running fade is dropped.
		if (fading)
			cancelFade();
		remoteControlClientCompat.updatePlayState(isPlaying());
	}
	
	public int getBufferedPosition() {
		return currentPlayer.getBufferedPosition();
	}
	
	// End of playback controls
	
	/**
	 * Listener for playlist changes
	 * 
	 * @param listener a Listener
	 * @see TrackListListener
	 */
	public void addPlaylistListener(TrackListListener listener) {
		playlist.addListener(listener);
	}
	
	/**
	 * Listener for playlist changes
	 * 
	 * @param listener a Listener
	 * @see TrackListListener
	 */
	public void removePlaylistListener(TrackListListener listener) {
		playlist.removeListener(listener);
	}
	
	/**
	 * Sets the track list on which this player will work.
	 * 
	 * @param tracks a list of tracks
	 * @throws IllegalArgumentException if tracks is null
	 */
	public void setPlaylist(List<Song> tracks) {
		if (tracks == null)
			throw new IllegalArgumentException("Track list can't be null");
		
		playlist.clear();
		playlist.addTracks(tracks);
	}
	
	/**
	 * Removes the current playlist and stop playing.
	 */
	public void clearPlaylist() {
		playlist.clear();
		stop();
	}
	
	/**
	 * Append a list of track to current playlist. If the playlist was empty,
	 * loads its current track.
	 * 
	 * @param tracks the tracks to append
	 */
	public void appendTracks(List<Song> tracks) {
		// Only a playlist that was empty gets its new current track loaded.
		boolean wasEmpty = playlist.isEmpty();
		playlist.addTracks(tracks);
		if (wasEmpty) {
			Song nextTrack = playlist.getCurrentTrack();
			if (nextTrack != null) {
				currentTrackId = nextTrack.getName();
				PlayerStateReceiver.sendPlayerStateBroadcast(context, false, true);
				currentPlayer.loadTrack(nextTrack);
			}
		}
	}
	
	public void addTrack(Song track) {
		addTrack(track, true);
	}
	
	public void addTrack(Song track, boolean start) {
		boolean wasEmpty = playlist.isEmpty();
		playlist.addTrack(track);
		if (start && wasEmpty) {
			PlayerStateReceiver.sendPlayerStateBroadcast(context, false, true);
		}
	}
	
	/**
	 * Inserts a track in the playlist and starts playing.
	 * 
	 * @param track a Track
	 */
	public void playNext(Song track) {
		playlist.insertAtCurrent(track);
		play();
	}

	public void dropTrack(Song track) {
		boolean wasEmpty = playlist.isEmpty();
		playlist.insertAfterCurrent(track);
		if (wasEmpty) {
			PlayerStateReceiver.sendPlayerStateBroadcast(context, false, true);
		}
	}
	
	/**
	 * Gets the track playing. Can be null.
	 * 
	 * @return the track playing or previously played. If no track has been
	 *         played yet, returns null.
	 */
	public Song getCurrentTrack() {
		return playlist.getCurrentTrack();
	}
	
	public Song getNextTrack() {
		return playlist.peekNext();
	}
	
	// Begin of fade methods
	
	/**
	 * Whatever fade transition is enabled.
	 * 
	 * @return true if the fade transition is enabled.
	 */
	public boolean isFadeEnabled() {
		return fadeEnabled;
	}
	
	/**
	 * Enable or disable the fade transition.
	 * 
	 * @param enabled True to enable the fade transition.
	 */
	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		// The check is scheduled only while playing. From then on it reschedules itself every 500
		// ms.
		if (fadeEnabled && currentPlayer.isPlaying()) {
			fadeHandler.scheduleFadeCheck();
		} else {
			fadeHandler.cancelFadeCheck();
		}
	}
	
	/**
	 * Get the current fade transition duration in milliseconds.
	 * 
	 * @return the fade duration. Default is 0.
	 */
	public long getFadeDuration() {
		return fadeDuration;
	}
	
	/**
	 * Set the fade transition duration in milliseconds.
	 * 
	 * @param duration fade duration in milliseconds, at most 20000.
	 * @throws IllegalArgumentException if duration is negative or above 20000
	 */
	public void setFadeDuration(long duration) {
		// Both ends of the range are allowed: 0 and 20000 pass.
		if (duration < 0 || duration > 20000L)
			throw new IllegalArgumentException("Invalid fade duration. Range [0, MAX_FADE_DURATION]. Found: "
					+ duration);
		
		fadeDuration = duration;
	}
	
	/**
	 * Saves the player state.
	 */
	public void initialize() {
		PlayerStateStore.savePlayerState(context, PlayerManager.this);
	}
	
	/**
	 * Add a player manager listener.
	 * 
	 * @param listener The listener to add.
	 */
	public void addFadeListener(PlaybackControls listener) {
		if (listener == null)
			throw new IllegalArgumentException("OnPlayerManagerFadeChangedListener must not be null.");
		
		fadeListeners.add(listener);
	}
	
	/**
	 * Remove a player manager listener.
	 * 
	 * @param listener The listener to remove.
	 */
	public void removeFadeListener(PlaybackControls listener) {
		if (listener == null)
			throw new IllegalArgumentException("OnPlayerManagerFadeChangedListener must not be null.");
		
		fadeListeners.remove(listener);
	}
	
	/**
	 * Indicates if the fade is playing.
	 * 
	 * @return true if the fade is playing, false otherwise.
	 */
	public boolean isFading() {
		return fading;
	}
	
	// Begin of private methods
	
	private void prepareNextTrack(Song nextTrack) {
		if (nextTrack != null) {
			otherPlayer.loadTrack(nextTrack);
		}
	}
	
	private void cancelFade() {
		fading = false;
		// Stopping the animator ends the volume changes from setFadeProgress(), and the current
		// player then returns to full volume.
		fadeAnimator.cancel();
		if (otherPlayer.isPlaying())
			otherPlayer.stop();
		currentPlayer.setVolume(1f, 1f);
		if (currentPlayer.isPlaying())
			fadeHandler.scheduleFadeCheck();
		
		int listenerCount = fadeListeners.size();
		for (int i = 0; i < listenerCount; i++) {
			PlaybackControls listener = fadeListeners.get(i);
			listener.skipToPrevious();
		}
	}
	
	// Called by the fade animator through the "fadeProgress" property.
	private void setFadeProgress(float progress) {
		// A linear crossfade. Example: progress 0.25 sets the current player to 0.75 and the other
		// player to 0.25.
		fadeValue = progress;
		float inverseProgress = 1f - progress;
		currentPlayer.setVolume(inverseProgress, inverseProgress);
		otherPlayer.setVolume(progress, progress);
	}
	
	/**
	 * Only the current player's completion advances playback; completion of the other player is
	 * ignored.
	 */
	private void onPlayerCompleted(EqualizerPlayer player) {
		// Checks if this player is the one currently playing.
		if (player == currentPlayer) {
			if (fading) {
				// The fade has completed;
				fading = false;
				fadeAnimator.cancel();
				
				// Both volumes return to full before the swap, so neither player keeps a partial
				// fade level.
				currentPlayer.setVolume(1f, 1f);
				otherPlayer.setVolume(1f, 1f);
				
				// Update current player and other player and update playlist
				EqualizerPlayer tmpPlayer = otherPlayer;
				otherPlayer = currentPlayer;
				currentPlayer = tmpPlayer;
				// The playlist advances the same way startFadeToNext() chose the track: wrap under
				// repeat all, stay under repeat single, otherwise move to next.
				if (repeatMode == REPEAT_MODES[1] /*REPEAT_ALL*/
						&& playlist.peekNext() == null) {
					playlist.rewind();
				} else if (repeatMode != REPEAT_MODES[2] /*REPEAT_SINGLE*/) {
					playlist.next();
				}
				
				remoteControlClientCompat.updateMetadata();
				PlayerStateReceiver.sendPlayerStateBroadcast(context, true, true);
				
				fadeHandler.scheduleFadeCheck();
				
				int listenerCount = fadeListeners.size();
				for (int i = 0; i < listenerCount; i++) {
					PlaybackControls listener = fadeListeners.get(i);
					listener.skipToNext();
				}
			} else {
				skipToNext();
			}
		}
	}
	
	/**
	 * Called when the player is ready to play a media.
	 * 
	 * @param player the player associated
	 */
	private void onPlayerPrepared(EqualizerPlayer player) {
		// Plays only when the prepared player is the current one and holds the playlist's current
		// track. Any other prepare, except the other player during a fade, reloads the current
		// track.
		Song loadedTrack = playlist.getCurrentTrack();
		Song expectedTrack = currentPlayer.getCurrentTrack();
		if (player == currentPlayer && expectedTrack != null && loadedTrack != null
				&& MediaItemUtils.isSameMediaItem(expectedTrack, loadedTrack)) {
			int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				currentPlayer.play();
				remoteControlClientCompat.updateMetadata();
				PlayerStateReceiver.sendPlayerStateBroadcast(context, true, true);
				
				currentTrackId = expectedTrack.getName();
				fadeHandler.scheduleFadeCheck();
			}
		} else if (player == otherPlayer && fading) {
			// The player prepared is the next player to play during the fade.
			otherPlayer.play();
		} else {
			// Loads the next current track.
			currentPlayer.loadTrack(loadedTrack);
		}
	}
	
	void startFadeToNext() {
		Song nextTrack = null;
		// Repeat single fades into the same track. Repeat all wraps to the first track when none
		// follows.
		if (repeatMode == REPEAT_MODES[2] /*REPEAT_SINGLE*/) {
			nextTrack = playlist.getCurrentTrack();
		} else {
			nextTrack = playlist.peekNext();
		}
		if (repeatMode == REPEAT_MODES[1] /*REPEAT_ALL*/ && nextTrack == null)
			nextTrack = playlist.getTracks().get(0);
		
		// If the duration of the next track is not enough don't play the
		// fade.
		if (nextTrack == null || nextTrack.getDuration() <= fadeDuration) {
			fading = false;
		} else {
			fading = true;
			// Fades from current player to other player
			int position = currentPlayer.getPosition();
			int duration = currentPlayer.getDuration();
			// The fade lasts for the time left on the current track, but at least 500 ms. Example:
			// a 10000 ms track at 8000 ms gives 2000 ms; at 9800 ms it gives 500.
			duration = Math.max(500, duration - position);
			
			prepareNextTrack(nextTrack);
			
			// Cancels any earlier run before the new duration and range are set.
			fadeAnimator.cancel();
			fadeAnimator.setDuration(duration);
			fadeAnimator.setFloatValues(0f, 1f);
			fadeAnimator.start();
			
			int listenerCount = fadeListeners.size();
			for (int i = 0; i < listenerCount; i++) {
				PlaybackControls listener = fadeListeners.get(i);
				listener.stop();
			}
		}
	}
	
	boolean shouldStartFade() {
		boolean shouldFade = false;
		if (!fading && currentPlayer != null && currentPlayer.isPlaying()
				&& playlist.getCurrentTrack() != null && fadeEnabled) {
			
			int position = currentPlayer.getPosition();
			int duration = currentPlayer.getDuration();
			// The fade starts once the position enters the last fadeDuration ms of a track longer
			// than the fade. Example: with a 180000 ms track and a 5000 ms fade, it starts after
			// 175000 ms.
			shouldFade = duration > fadeDuration && position > duration - fadeDuration;
		}
		return shouldFade;
	}
	
}
