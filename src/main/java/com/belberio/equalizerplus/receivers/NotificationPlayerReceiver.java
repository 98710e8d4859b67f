package com.belberio.equalizerplus.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belberio.equalizerplus.services.PlaybackService;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * {@link BroadcastReceiver} used to update the player. This receiver is called by intent triggered by the player.
 * Used in the player's notification.
 */
public class NotificationPlayerReceiver extends BroadcastReceiver {


    /**
     * Return a {@link PendingIntent#getBroadcast(Context, int, Intent, int)} used to play or pause the player.
     *
     * @param context The context use to create the pending intent.
     * @return A {@link PendingIntent#getBroadcast(Context, int, Intent, int)} used to play or pause the player.
     */
    public static PendingIntent getPlayPauseIntent(Context context) {
        return createActionIntent(context, "NotificationPlayerReceiver.Actions.ACTION_PLAY_PAUSE");
    }

    /**
     * Return a {@link PendingIntent#getBroadcast(Context, int, Intent, int)} used to skip to the next track in the
     * player.
     *
     * @param context The context use to create the pending intent.
     * @return A {@link PendingIntent#getBroadcast(Context, int, Intent, int)} used to skip to the next track in the
     * player.
     */
    public static PendingIntent getNextIntent(Context context) {
        return createActionIntent(context, "NotificationPlayerReceiver.Actions.ACTION_NEXT");
    }

    /**
     * Return a {@link PendingIntent#getBroadcast(Context, int, Intent, int)} used to skip to the previous track in
     * the player.
     *
     * @param context The context use to create the pending intent.
     * @return A {@link PendingIntent#getBroadcast(Context, int, Intent, int)} used to skip to the previous track in
     * the player.
     */
    public static PendingIntent getPreviousIntent(Context context) {
        return createActionIntent(context, "NotificationPlayerReceiver.Actions.ACTION_PREVIOUS");
    }

    /**
     * Return a {@link PendingIntent#getBroadcast(Context, int, Intent, int)} used to close the player.
     *
     * @param context The context use to create the pending intent.
     * @return A {@link PendingIntent#getBroadcast(Context, int, Intent, int)} used to close the player.
     */
    public static PendingIntent getCloseIntent(Context context) {
        return createActionIntent(context, "NotificationPlayerReceiver.Actions.ACTION_CLOSE");
    }

    /**
     * All actions share request code 0. The distinct action strings keep their PendingIntents
     * apart, and FLAG_UPDATE_CURRENT reuses the existing one for each action.
     */
    private static PendingIntent createActionIntent(Context packageContext, String action) {
        Intent intent = new Intent(packageContext, NotificationPlayerReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(packageContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // These cases must match the action strings passed to createActionIntent.
        switch (action) {
            case "NotificationPlayerReceiver.Actions.ACTION_PLAY_PAUSE":
                // One button both plays and pauses, depending on the player state at the moment of
                // the click.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().pause();
                } else {
                    PlayerManager.getInstance().play();
                }
                break;
            case "NotificationPlayerReceiver.Actions.ACTION_NEXT":
                PlayerManager.getInstance().skipToNext();
                break;
            case "NotificationPlayerReceiver.Actions.ACTION_PREVIOUS":
                PlayerManager.getInstance().skipToPrevious();
                break;
            case "NotificationPlayerReceiver.Actions.ACTION_CLOSE":
                // Closing removes the notification and pauses. Only pause is called, so the
                // current track stays loaded in the player.
                PlaybackService.dismissNotification(context);
                PlayerManager.getInstance().pause();
                break;
            default:
                // Any other action throws instead of being ignored.
                throw new IllegalArgumentException("Action unsupported. Found : " + action);
        }

    }
}
