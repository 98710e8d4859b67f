package com.belberio.equalizerplus.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Subclass and override onPlaylistNameEdited to update a shown name. The broadcast carries both
 * the id and the new name, so receivers need not reload the playlist.
 */
public class EditPlaylistNameDialogReceiver extends BroadcastReceiver {

    private static final String ACTION_PLAYLIST_NAME_EDITED =
            "EditPlaylistNameDialogReceiver.Action.ACTION_PLAYLIST_NAME_EDITED";

    private static final String EXTRA_PLAYLIST_ID = "EditPlaylistNameDialogReceiver.Extra.EXTRA_PLAYLIST_ID";

    private static final String EXTRA_PLAYLIST_NEW_NAME = "EditPlaylistNameDialogReceiver.Extra.EXTRA_PLAYLIST_NEW_NAME";

    /**
     * One filter shared by all registrations and never modified.
     */
    private static final IntentFilter intentFilter = new IntentFilter(ACTION_PLAYLIST_NAME_EDITED);

    /**
     * Register the receiver to local broadcast manager.
     *
     * @param context the context.
     * @param receiver the receiver to register.
     */
    public static void register(Context context, EditPlaylistNameDialogReceiver receiver) {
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
    public static void unregister(Context context, EditPlaylistNameDialogReceiver receiver) {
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
     * Send that playlist name have been edited.
     *
     * @param context use for broadcast.
     * @param aPlaylistId the identifier of the playlist edited.
     * @param aPlaylistNewName the new name of the playlist.
     */
    public static void sendPlaylistNameEdited(Context context, String aPlaylistId, String aPlaylistNewName) {
        // Either value may be null; putExtra stores it anyway, and the receiver then reads null.
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(ACTION_PLAYLIST_NAME_EDITED);
        intent.putExtra(EXTRA_PLAYLIST_ID, aPlaylistId);
        intent.putExtra(EXTRA_PLAYLIST_NEW_NAME, aPlaylistNewName);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_PLAYLIST_NAME_EDITED.equals(intent.getAction())) {
            // getStringExtra returns null for a missing extra, so overrides must accept a null id
            // and a null name.
            onPlaylistNameEdited(
                    intent.getStringExtra(EXTRA_PLAYLIST_ID),
                    intent.getStringExtra(EXTRA_PLAYLIST_NEW_NAME));

        }
    }

    /**
     * Tells that Playlist name has been edited.
     *
     * @param aPlaylistId the identifier of the playlist edited.
     * @param aPlaylistNewName the new name of the playlist edited.
     */
    protected void onPlaylistNameEdited(String aPlaylistId, String aPlaylistNewName) {
        // Nothing to do, implement here you action.
    }
}
