package com.belberio.equalizerplus.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Subclass and override onPlaylistCreated to refresh after a playlist is created. The broadcast
 * carries no extras, so receivers cannot tell which playlist was created.
 */
public class CreatePlaylistDialogReceiver extends BroadcastReceiver {
    private static final String ACTION_PLAYLIST_CREATED =
            "CreatePlaylistDialogReceiver.Action.ACTION_PLAYLIST_CREATED";

    /**
     * One filter shared by all registrations and never modified.
     */
    private static final IntentFilter intentFilter = new IntentFilter(ACTION_PLAYLIST_CREATED);
    
    /**
     * Register the receiver to the {@link LocalBroadcastManager}.
     * 
     * @param context the context for {@link LocalBroadcastManager}.
     * @param receiver the receiver to register.
     */
    public static void register(Context context, CreatePlaylistDialogReceiver receiver) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        } else if (receiver == null) {
            throw new IllegalArgumentException("Listener must not be null");
        }
        
        // register receiver
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, intentFilter);
    }
    
    /**
     * Unregister the receiver to the {@link LocalBroadcastManager}.
     * 
     * @param context the context for {@link LocalBroadcastManager}.
     * @param receiver the receiver to unregister.
     */
    public static void unregister(Context context, CreatePlaylistDialogReceiver receiver) {
        // Pair each register with this call, or LocalBroadcastManager keeps a reference to the
        // receiver.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        } else if (receiver == null) {
            throw new IllegalArgumentException("Listener must not be null");
        }
        
        // unregister receiver
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(receiver);
    }
    
    /**
     * Inform that a playlist has been created.
     * 
     * @param context the context for {@link LocalBroadcastManager}.
     */
    public static void sendPlaylistCreated(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must no be null.");
        }
        
        // broadcast
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(ACTION_PLAYLIST_CREATED));
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored.
        if (intent != null && ACTION_PLAYLIST_CREATED.equals(intent.getAction())) {
            onPlaylistCreated();
        }
    }

    /**
     * A playlist has been created.
     */
    protected void onPlaylistCreated() {
        // Nothing to do, implement here you action.
    }
}
