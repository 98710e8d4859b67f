package com.belberio.equalizerplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.playlist.PlaybackNotifier;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.q;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.ac;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.p;
import com.google.android.gms.wearable.u;
import com.google.android.gms.wearable.y;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Relays player commands and preset selections to a remote node and mirrors the remote playback
 * state as a local notification.
 */
public class WearableService extends ac implements q {

    private static final String ACTION_SEND_PLAYER_COMMAND = "WearableService.Action.ACTION_SEND_PLAYER_COMMAND";
    private static final String EXTRA_PLAYER_COMMAND = "WearableService.Extra.EXTRA_PLAYER_COMMAND";
    private static final String ACTION_SELECT_PRESET = "WearableService.Action.ACTION_SELECT_PRESET";
    private static final String EXTRA_PRESET_ID = "WearableService.Extra.EXTRA_PRESET_ID";

    private n apiClient;
    private String remoteNodeId;

    private Bitmap placeholderCover;

    /**
     * Both helpers only queue an intent. The message is sent later from onStartCommand, and is
     * dropped if no remote node has been chosen yet.
     */
    public static void sendPlayerCommand(Context context, String playerCommand) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (playerCommand == null) {
            throw new IllegalArgumentException("Command cannot be null");
        }

        Intent serviceIntent = new Intent(context, WearableService.class);
        serviceIntent.setAction(ACTION_SEND_PLAYER_COMMAND);
        serviceIntent.putExtra(EXTRA_PLAYER_COMMAND, playerCommand);

        context.startService(serviceIntent);
    }

    public static void selectPreset(Context context, long presetId) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        Intent serviceIntent = new Intent(context, WearableService.class);
        serviceIntent.setAction(ACTION_SELECT_PRESET);
        serviceIntent.putExtra(EXTRA_PRESET_ID, presetId);

        context.startService(serviceIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Decoded once here and reused whenever an update has no cover or its cover cannot be
        // loaded.
        placeholderCover = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cover_track_medium);

        apiClient = new o(this)
                .a(y.l)
                .a((q) this)
                .b();
        apiClient.b();
    }

    @Override
    public void onDestroy() {
        if (apiClient.d() || apiClient.e()) {
            apiClient.c();
        }
        apiClient = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // The intent can be null when the system restarts the service. That case and any unknown
        // action send nothing.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_SEND_PLAYER_COMMAND.equals(action)) {
                sendCommand(intent.getStringExtra(EXTRA_PLAYER_COMMAND));
            } else if (ACTION_SELECT_PRESET.equals(action)) {
                // A missing extra reads as preset id 0, and that id is sent as is.
                sendPresetId(intent.getLongExtra(EXTRA_PRESET_ID, 0));
            }
        }
        return result;
    }

    @Override
    public void a(List<u> list) {
        super.a(list);
        // requestPlayerCapability runs only while d() holds; b() is called only when neither d()
        // nor e() holds.
        if (apiClient.d()) {
            requestPlayerCapability();
        } else if (!apiClient.e()) {
            apiClient.b();
        }
    }

    @Override
    public void a(k localDataEvents) {
        super.a(localDataEvents);

        Iterator<j> i = localDataEvents.iterator();
        while (i.hasNext()) {
            j event = i.next();

            // A DataItem was changed
            l item = event.b();

            // Decode the events thanks to a URI convention
            Uri uri = item.b();

            // Create a DataMap object from the data item
            com.google.android.gms.wearable.o data = p.a(item).a();

            // Only put and delete events are handled; any other event type is ignored.
            switch (event.c()) {
                // DataItem put
                case 1:
                    updatePlaybackState(uri, data);
                    break;
                // DataItem deleted
                case 2:
                    clearPlaybackState(uri);
                    break;
            }
        }
    }

    @Override
    public void a(Bundle bundle) {
        requestPlayerCapability();
    }

    @Override
    public void a(int i) {
        // nothing to do here
    }

    private void sendPresetId(final long presetId) {
        if (remoteNodeId != null) {
            // Send data in a ByteBuffer
            ByteBuffer byteBuffer = ByteBuffer.allocate(8 * 8);
            // The id is written big-endian, the ByteBuffer default, at the start of the array.
            byteBuffer.putLong(presetId);

            // Send the message with the selected preset id
            y.c.a(
                    apiClient,
                    remoteNodeId,
                    "/equalizer-presets-selection",
                    byteBuffer.array()
            ).a(new PresetSelectedCallback(this, presetId));
        }
    }

    /**
     * The command text is turned into bytes with the platform default charset, so the receiving
     * side must decode it the same way.
     */
    private void sendCommand(final String command) {
        // Until updateRemoteNodeId has run, remoteNodeId is null and the command is dropped
        // without error.
        if (command == null || remoteNodeId == null) {
            return;
        }
        // Send a message with the command
        y.c.a(apiClient, remoteNodeId, "/player-command", command.getBytes())
                .a(new PlayerCommandCallback(this, command));
    }

    private void requestPlayerCapability() {
        y.b
                .a(apiClient, "player_capability", 1)
                .a(new PlayerCapabilityCallback(this));
    }

    final void updateRemoteNodeId(final com.google.android.gms.wearable.d capabilityInfo) {
        // Replaces any earlier choice. If no nodes are reported, this becomes null and sending
        // stops.
        remoteNodeId = findNodeId(capabilityInfo.b());
    }

    /**
     * Returns the first node whose b() is true. Otherwise it returns the last node visited, so
     * with several candidates the pick depends on set order. An empty set gives null.
     */
    private String findNodeId(Set<u> nodes) {
        String bestNodeId = null;
        //Find a nearby node or pick one arbitrarily
        for (u node : nodes) {
            if (node.b()) {
                return node.a();
            }
            bestNodeId = node.a();
        }
        return bestNodeId;
    }

    private void updatePlaybackState(Uri uri, com.google.android.gms.wearable.o data) {
        final String path = uri.getPath();
        // Data items on other paths are ignored here.
        if ("/playback-state".equals(path)) {
            final String title = data.d("title");
            final String artist = data.d("artist");
            final String album = data.d("album");
            final boolean playing = data.b("isPlaying");

            final Asset coverAsset = data.e("cover");
            Bitmap coverBitmap = null;

            if (coverAsset != null) {
                coverBitmap = Constants.loadAssetBitmap(this, coverAsset);
            }

            // Covers both an absent asset and one for which loadAssetBitmap returned null.
            if (coverBitmap == null) {
                coverBitmap = placeholderCover;
            }

            PlaybackNotifier.show(this, title, album, artist, playing, coverBitmap);
        }
    }

    private void clearPlaybackState(Uri uri) {
        final String path = uri.getPath();
        if ("/playback-state".equals(path)) {
            // After this release, the next getMediaSession call creates and activates a new
            // session.
            PlaybackNotifier.clear(this);
            ((WearableApplication) getApplication()).releaseMediaSession();
        }
    }
}
