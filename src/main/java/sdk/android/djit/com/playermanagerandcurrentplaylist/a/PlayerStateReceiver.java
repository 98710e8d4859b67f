package sdk.android.djit.com.playermanagerandcurrentplaylist.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belberio.equalizerplus.services.PlaybackService;

/**
 * Receives player state changes sent through LocalBroadcastManager. Subclasses override
 * onPlayerStateChanged to react to them.
 */
public class PlayerStateReceiver extends BroadcastReceiver {

    // ------------ Actions definitions  ---------------

    private final static String ACTION_PLAYER_STATE_CHANGED = "PlayerEventReceiver.Action.ACTION_PLAYER_STATE_CHANGED";

    // ------------ Extras definitions  ---------------

    private final static String EXTRA_UPDATE_PLAYING_STATE = "PlayerEventReceiver.Extras.EXTRA_UPDATE_PLAYING_STATE";
    private final static String EXTRA_UPDATE_CURRENT_TRACK = "PlayerEventReceiver.Extras.EXTRA_UPDATE_CURRENT_TRACK";

    // ------------ Other definitions ---------------
    private final static IntentFilter playerStateFilter = new IntentFilter(
            ACTION_PLAYER_STATE_CHANGED);

    // ------------ Methods for broadcasting change  ---------------

    /**
     * Broadcast new player state (playing state updated or not, current track updated or not).
     *
     * @param context
     * @param isPlaying    boolean telling if player playing state was updated.
     * @param currentTrack boolean telling if player track was updated.
     */
    public static void sendPlayerStateBroadcast(Context context, boolean isPlaying,
            boolean currentTrack) {
        Intent intent = new Intent(ACTION_PLAYER_STATE_CHANGED);
        intent.putExtra(EXTRA_UPDATE_PLAYING_STATE, isPlaying);
        intent.putExtra(EXTRA_UPDATE_CURRENT_TRACK, currentTrack);
        // This is a local broadcast, so only receivers registered through LocalBroadcastManager in
        // this process receive it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        PlaybackService.updatePlaybackState(context);
    }

    // ------------ Instance definitions ---------------

    private Context appContext;

    public PlayerStateReceiver(Context context) {
        // Keep the application context so a registered receiver does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (ACTION_PLAYER_STATE_CHANGED.equals(action)) {
            // A missing extra reads as false, so a bare intent means "nothing updated".
            final boolean playing = intent.getBooleanExtra(EXTRA_UPDATE_PLAYING_STATE, false);
            final boolean trackUpdated = intent
                    .getBooleanExtra(EXTRA_UPDATE_CURRENT_TRACK, false);
            onPlayerStateChanged(playing, trackUpdated);
        } else {
            // The filter used by register only matches ACTION_PLAYER_STATE_CHANGED, so reaching
            // this line takes a direct onReceive call with another action.
            throw new IllegalArgumentException("Unsupported action found : " + action);
        }
    }

    protected void onPlayerStateChanged(boolean playerIsPlaying, boolean isTrackUpdated) {
        // nothing to do here. implementation left to the developer.
    }

    public void register() {
        LocalBroadcastManager.getInstance(appContext).registerReceiver(this, playerStateFilter);
    }

    public void unregister() {
        // Call this once for each register, on the same application context, or the receiver stays
        // registered.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
    }
}
