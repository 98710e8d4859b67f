/*
 * Links this app to a remote node over the Wearable APIs. The static sendPlayerCommand() and
 * selectPreset() start the service with an intent, and onStartCommand() routes each action to
 * sendCommand() or sendPresetId(), which message remoteNodeId. remoteNodeId is found by
 * requestPlayerCapability(), which runs once the client connects or when connected nodes change.
 * Until a capability result sets remoteNodeId, outgoing commands and preset selections are dropped
 * without error. Data items on "/playback-state" show or clear a playback notification.
 */
package com.belberio.equalizerplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.playlist.PlaybackNotifier;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WearableService extends WearableListenerService implements ConnectionCallbacks {

    private static final String ACTION_SEND_PLAYER_COMMAND = "WearableService.Action.ACTION_SEND_PLAYER_COMMAND";
    private static final String EXTRA_PLAYER_COMMAND = "WearableService.Extra.EXTRA_PLAYER_COMMAND";
    private static final String ACTION_SELECT_PRESET = "WearableService.Action.ACTION_SELECT_PRESET";
    private static final String EXTRA_PRESET_ID = "WearableService.Extra.EXTRA_PRESET_ID";

    /**
     * Built and connected in onCreate() and set to null in onDestroy(); sends made before the
     * connection completes reach MessageApi with a client that is not yet connected.
     */
    private GoogleApiClient apiClient;
    /**
     * Null until updateRemoteNodeId() gets a capability result, and set back to null if that
     * result has no nodes; both send methods skip while it is null.
     */
    private String remoteNodeId;

    /**
     * Decoded once in onCreate() and reused whenever a playback update has no cover or its cover
     * fails to load.
     */
    private Bitmap placeholderCover;

    /**
     * Checks its arguments and only queues an intent; the message is sent later, inside the
     * service, by onStartCommand().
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

    /**
     * No range check is made on presetId; the service reads it back with a default of 0.
     */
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

        placeholderCover = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cover_track_medium);

        apiClient = new Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks((ConnectionCallbacks) this)
                .build();
        // Connection is asynchronous; onConnected() then runs the first capability request.
        apiClient.connect();
    }

    @Override
    public void onDestroy() {
        // The client is disconnected only while connected or connecting.
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }
        apiClient = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class's return value is kept, so the service's restart behaviour is whatever
        // the parent decides.
        int result = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_SEND_PLAYER_COMMAND.equals(action)) {
                sendCommand(intent.getStringExtra(EXTRA_PLAYER_COMMAND));
            } else if (ACTION_SELECT_PRESET.equals(action)) {
                // An intent without the extra sends preset id 0.
                sendPresetId(intent.getLongExtra(EXTRA_PRESET_ID, 0));
            }
        }
        return result;
    }

    @Override
    public void onConnectedNodes(List<Node> list) {
        super.onConnectedNodes(list);
        // requestPlayerCapability runs only while isConnected() holds; connect() is called only when
        // neither isConnected() nor isConnecting() holds.
        if (apiClient.isConnected()) {
            requestPlayerCapability();
        } else if (!apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer localDataEvents) {
        super.onDataChanged(localDataEvents);

        Iterator<DataEvent> i = localDataEvents.iterator();
        while (i.hasNext()) {
            DataEvent event = i.next();

            // A DataItem was changed
            DataItem item = event.getDataItem();

            // Decode the events thanks to a URI convention
            Uri uri = item.getUri();

            // Create a DataMap object from the data item
            com.google.android.gms.wearable.DataMap data = DataMapItem.fromDataItem(item).getDataMap();

            // Only types 1 and 2 are handled; any other event type falls through the switch and is
            // ignored.
            switch (event.getType()) {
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
    public void onConnected(Bundle bundle) {
        // Each new connection runs the capability lookup again, which refreshes remoteNodeId.
        requestPlayerCapability();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // nothing to do here
    }

    private void sendPresetId(final long presetId) {
        // With no known node the preset selection is skipped silently.
        if (remoteNodeId != null) {
            // Send data in a ByteBuffer
            ByteBuffer byteBuffer = ByteBuffer.allocate(8 * 8);
            // The buffer holds 64 bytes, and only the first 8 carry the id in the buffer's default
            // big-endian order. array() returns the whole backing array, so the receiver gets 64
            // bytes with 56 trailing zeros.
            byteBuffer.putLong(presetId);

            // Send the message with the selected preset id
            Wearable.MessageApi.sendMessage(
                    apiClient,
                    remoteNodeId,
                    "/equalizer-presets-selection",
                    byteBuffer.array()
            ).setResultCallback(new PresetSelectedCallback(this, presetId));
        }
    }

    /**
     * The command string is sent as its bytes in the platform default charset; a null command or
     * an unknown node means nothing is sent.
     */
    private void sendCommand(final String command) {
        if (command == null || remoteNodeId == null) {
            return;
        }
        // Send a message with the command
        Wearable.MessageApi.sendMessage(apiClient, remoteNodeId, "/player-command", command.getBytes())
                .setResultCallback(new PlayerCommandCallback(this, command));
    }

    /**
     * The result goes to a PlayerCapabilityCallback that holds this service.
     */
    private void requestPlayerCapability() {
        Wearable.CapabilityApi
                .getCapability(apiClient, "player_capability", 1)
                .setResultCallback(new PlayerCapabilityCallback(this));
    }

    /**
     * Each capability result replaces the previous node id, so an empty node set clears it and
     * stops later sends.
     */
    final void updateRemoteNodeId(final com.google.android.gms.wearable.CapabilityInfo capabilityInfo) {
        remoteNodeId = findNodeId(capabilityInfo.getNodes());
    }

    /**
     * Returns the first node whose isNearby() is true. Otherwise it returns the last node visited, so
     * with several candidates the pick depends on set order. An empty set gives null.
     */
    private String findNodeId(Set<Node> nodes) {
        String bestNodeId = null;
        //Find a nearby node or pick one arbitrarily
        for (Node node : nodes) {
            if (node.isNearby()) {
                return node.getId();
            }
            bestNodeId = node.getId();
        }
        return bestNodeId;
    }

    private void updatePlaybackState(Uri uri, com.google.android.gms.wearable.DataMap data) {
        // Paths other than "/playback-state" are ignored.
        final String path = uri.getPath();
        if ("/playback-state".equals(path)) {
            final String title = data.getString("title");
            final String artist = data.getString("artist");
            final String album = data.getString("album");
            final boolean playing = data.getBoolean("isPlaying");

            final Asset coverAsset = data.getAsset("cover");
            Bitmap coverBitmap = null;

            if (coverAsset != null) {
                // If the asset is missing or loadAssetBitmap() returns null, the placeholder
                // decoded in onCreate() is shown instead.
                coverBitmap = Constants.loadAssetBitmap(this, coverAsset);
            }

            if (coverBitmap == null) {
                coverBitmap = placeholderCover;
            }

            // Arguments are passed in the order title, album, artist, which differs from the order
            // in which they are read above.
            PlaybackNotifier.show(this, title, album, artist, playing, coverBitmap);
        }
    }

    private void clearPlaybackState(Uri uri) {
        final String path = uri.getPath();
        if ("/playback-state".equals(path)) {
            // Deleting the playback item also releases the app's shared media session, so a later
            // getMediaSession() call builds a new one.
            PlaybackNotifier.clear(this);
            ((WearableApplication) getApplication()).releaseMediaSession();
        }
    }
}
