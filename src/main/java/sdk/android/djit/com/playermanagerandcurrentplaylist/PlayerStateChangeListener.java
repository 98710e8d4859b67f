/*
 * Callback through which an EqualizerPlayer reports its new numeric state.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

public interface PlayerStateChangeListener {
	
	public abstract void onPlayerStateChanged(EqualizerPlayer player, int newState);
	
}
