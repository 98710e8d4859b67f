/*
 * Pauses and resumes a PlayerManager as audio focus changes. Only a transient loss while playing
 * sets pausedByFocusLoss; a later focus gain then resumes playback and clears the flag, while a
 * permanent loss while playing, or any other change, clears it without resuming.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.media.AudioManager;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
	
	private PlayerManager playerManager;
	
	private boolean pausedByFocusLoss = false;
	
	public AudioFocusHandler(PlayerManager manager) {
		playerManager = manager;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			if (playerManager.isPlaying()) {
				playerManager.pause();
				pausedByFocusLoss = true;
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			if (playerManager.isPlaying()) {
				playerManager.pause();
				pausedByFocusLoss = false;
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && pausedByFocusLoss) {
			playerManager.play();
			pausedByFocusLoss = false;
		} else {
			pausedByFocusLoss = false;
		}
	}
	
}
