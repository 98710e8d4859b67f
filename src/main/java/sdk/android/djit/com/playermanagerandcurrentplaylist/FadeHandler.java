package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// Handles periodic check for fading
public class FadeHandler extends Handler {
	
	/**
	 * A weak reference, so queued messages do not keep the PlayerManager alive.
	 */
	private WeakReference<PlayerManager> managerRef;
	
	public FadeHandler(PlayerManager manager) {
		managerRef = new WeakReference<PlayerManager>(manager);
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 10:
			checkFadeTrigger();
			break;
		default:
			throw new IllegalArgumentException("Unsupported message. Found: " + message);
		}
	}
	
	/**
	 * Schedule a check if it is need to fade.
	 */
	public void scheduleFadeCheck() {
		// Removing first keeps at most one check queued, 500 ms ahead.
		removeMessages(10);
		sendEmptyMessageDelayed(10, 500l);
	}
	
	/**
	 * Cancel the scheduled check to fade.
	 */
	public void cancelFadeCheck() {
		removeMessages(10);
	}
	
	private void checkFadeTrigger() {
		PlayerManager manager = managerRef.get();
		// Checks for fade player manager.
		if (null != manager) {
			if (manager.shouldStartFade()) {
				manager.startFadeToNext();
			} else if (manager.isFadeEnabled() && manager.isPlaying()) {
				scheduleFadeCheck();
			}
		}
	}
}
