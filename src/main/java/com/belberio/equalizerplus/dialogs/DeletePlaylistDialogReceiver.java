package com.belberio.equalizerplus.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Subclass and override onPlaylistDeleted to react to sendPlaylistDeleted. Delivery goes through
 * LocalBroadcastManager, so only receivers registered in this app process see it.
 */
public class DeletePlaylistDialogReceiver extends BroadcastReceiver {

    private static final String ACTION_PLAYLIST_DELETED = "DeletePlaylistDialogListener.Action.ACTION_PLAYLIST_DELETED";

    private static final String EXTRA_PLAYLIST_ID = "DeletePlaylistDialogListener.Extra.EXTRA_PLAYLIST_ID";

    /**
     * One filter shared by all registrations; it is never modified after creation.
     */
    private static final IntentFilter intentFilter = new IntentFilter(ACTION_PLAYLIST_DELETED);

    /**
     * Register the receiver to local broadcast manager.
     *
     * @param context the context.
     * @param receiver the receiver to register.
     */
    public static void register(Context context, DeletePlaylistDialogReceiver receiver) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        } else if (receiver == null) {
            throw new IllegalArgumentException("Listener must not be null");
        }

        // register receiver
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * Unregister the given receiver from local broadcast manager.
     *
     * @param context the context.
     * @param receiver the receiver to unregister.
     */
    public static void unregister(Context context, DeletePlaylistDialogReceiver receiver) {
        // Pair each register with this call, or LocalBroadcastManager keeps a reference to the
        // receiver.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        } else if (receiver == null) {
            throw new IllegalArgumentException("Listener must not be null.");
        }

        // unregister receiver
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Send that playlist have been deleted.
     *
     * @param context use for broadcast.
     * @param playlistId the identifier of the playlist deleted.
     */
    public static void sendPlaylistDeleted(Context context, long playlistId) {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(ACTION_PLAYLIST_DELETED);
        intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored.
        if (intent != null && ACTION_PLAYLIST_DELETED.equals(intent.getAction())) {
            // A missing id reads as 0L.
            onPlaylistDeleted(intent.getLongExtra(EXTRA_PLAYLIST_ID, 0L));
        }
    }

    /**
     * The playlist has been deleted.
     *
     * @param playlistId the identifier of the playlist deleted.
     */
    protected void onPlaylistDeleted(long playlistId) {
        // Nothing to do, implement here you action.
    }
}
