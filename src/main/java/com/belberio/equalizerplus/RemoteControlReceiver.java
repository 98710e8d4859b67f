/*
 * Turns media-button broadcasts into PlayerManager commands. onReceive keeps only
 * ACTION_MEDIA_BUTTON intents and passes them to handleMediaKey, which can also be called directly
 * and reports whether the key was acted on. Only key-down events count. The time of each one is
 * kept in a static field, so a quick second press of the play/pause or headset key can be told
 * apart from a single press.
 */
package com.belberio.equalizerplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Forwards media button presses to the PlayerManager.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

	/**
	 * Shared by every caller of handleMediaKey and starts at 0, so the first press after start is
	 * never taken as a double press.
	 */
	private static long lastKeyTime;

	public RemoteControlReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			handleMediaKey(intent);
		}
	}

	/**
	 * Returns true only for the six handled key codes on a key-down; other keys, key-ups and
	 * intents without a key event give false.
	 */
	public static boolean handleMediaKey(Intent intent) {
		PlayerManager playerManager = PlayerManager.getInstance();
		boolean consumed = false;

		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			int keycode = event.getKeyCode();
			// Whether the previous key press happened less than 500 ms ago.
			boolean doublepress = System.currentTimeMillis() - lastKeyTime < 500;

			// make a note of the time of the most recent down.
			lastKeyTime = System.currentTimeMillis();

			switch (keycode) {
				case KeyEvent.KEYCODE_MEDIA_STOP: {
					playerManager.stop();
					consumed = true;
				}
				break;
				case KeyEvent.KEYCODE_MEDIA_PAUSE: {
					playerManager.pause();
					consumed = true;
				}
				break;

				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
					if (playerManager.isPlaying()) {
						playerManager.pause();
						consumed = true;
						break;
					}
					// Reached only when nothing is playing. A press within 500 ms of the previous
					// down of any key, say at 0 and 300 ms, skips to the next track instead of
					// playing.
					if (doublepress) {
						playerManager.skipToNext();
						consumed = true;
					} else {
						playerManager.play();
						consumed = true;
					}
					break;
				}

				case KeyEvent.KEYCODE_MEDIA_PLAY: {
					playerManager.play();
					consumed = true;
				}
				break;

				case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
					playerManager.skipToPrevious();
					consumed = true;
				}
				break;

				case KeyEvent.KEYCODE_MEDIA_NEXT: {
					playerManager.skipToNext();
					consumed = true;
				}
				break;
			}
		}

		return consumed;
	}
}
