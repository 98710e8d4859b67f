/*
 * Pushes equalizer presets and playback state to a paired watch, or removes that state, through
 * the Wear Data API. Each static request method starts this IntentService with one action, on
 * Lollipop and later only; intents are handled one at a time on a worker thread, which is what
 * lets every step block. Each data operation connects the shared client with a five-second
 * timeout, waits up to five seconds for the result and disconnects, so no connection outlives a
 * request.
 */
package com.belberio.equalizerplus.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.media.model.Song;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * A {@link IntentService} that provides methods to synchronise the UI state with the Wear API.
 *
 */
public class WearableDataSyncService extends IntentService {

    private static final String ACTION_INVALIDATE_EQUALIZER_PRESETS = "WearableDataSyncService.Action.ACTION_INVALIDATE_EQUALIZER_PRESETS";
    private static final String ACTION_INVALIDATE_PLAYBACK_STATE = "WearableDataSyncService.Action.ACTION_INVALIDATE_PLAYBACK_STATE";
    private static final String ACTION_REMOVE_PLAYBACK_STATE = "WearableDataSyncService.Action.ACTION_REMOVE_PLAYBACK_STATE";
    /**
     * Seconds to wait both for the connection and for each Data API result.
     */
    private static final long GWF_TIMEOUT = 5;
    private static final String WEAR_TAG = "WearableDataSync";
    private EqualizerManager equalizerManager;
    /**
     * Built once per service instance with no listeners; connected only for the length of each
     * operation.
     */
    private GoogleApiClient dataClient;

    public static void requestPresetsSync(Context ctx) {
        sendSyncAction(ctx, ACTION_INVALIDATE_EQUALIZER_PRESETS);
    }

    public static void requestPlaybackStateSync(Context ctx) {
        sendSyncAction(ctx, ACTION_INVALIDATE_PLAYBACK_STATE);
    }

    public static void requestPlaybackStateRemoval(Context ctx) {
        sendSyncAction(ctx, ACTION_REMOVE_PLAYBACK_STATE);
    }

    private static void sendSyncAction(Context ctx, String action) {
        // Below Lollipop requests are dropped without notice, and the null check only applies from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ctx == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }
            Intent intent = new Intent(ctx, WearableDataSyncService.class);
            intent.setAction(action);
            ctx.startService(intent);
        }
    }

    public WearableDataSyncService() {
        super("WearableDataSync");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Only putEqualizerPresets uses it.
        equalizerManager = (EqualizerManager) getSystemService("global_equalizer");
        dataClient = new Builder(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INVALIDATE_EQUALIZER_PRESETS.equals(action)) {
                putEqualizerPresets();
            } else if (ACTION_INVALIDATE_PLAYBACK_STATE.equals(action)) {
                putPlaybackState();
            } else if (ACTION_REMOVE_PLAYBACK_STATE.equals(action)) {
                removePlaybackState();
            } else {
                // Any other action throws on the worker thread.
                throw new IllegalArgumentException("Unsupported action. Found: " + action);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //=================================================================================
    // Wear Sync Actions
    //=================================================================================

    private void removePlaybackState() {
        // If the connection fails within five seconds nothing is removed and nothing is logged.
        if (dataClient.blockingConnect(GWF_TIMEOUT, TimeUnit.SECONDS).isSuccess()) {
            // No host is set, so the URI matches the /playback-state item from any node.
            Uri uri = new Uri.Builder()
                    .scheme("wear")
                    .path("/playback-state")
                    .build();

            // The result of the delete is not checked.
            Wearable.DataApi
                    .deleteDataItems(dataClient, uri)
                    .await(GWF_TIMEOUT, TimeUnit.SECONDS);

            dataClient.disconnect();
        }
    }

    private void putEqualizerPresets() {
        final long selectedPresetId = equalizerManager.getCurrentPresetId();
        final List<EqualizerPreset> presets = equalizerManager.getPresets();
        // Names and ids are parallel arrays: index i of each describes the same preset, so three
        // presets give two arrays of length 3.
        String[] names = new String[presets.size()];
        long[] ids = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            EqualizerPreset preset = presets.get(i);
            names[i] = preset.getName();
            ids[i] = preset.getId();
        }

        PutDataMapRequest mapRequest = PutDataMapRequest.create("/equalizer-presets");
        com.google.android.gms.wearable.DataMap map = mapRequest.getDataMap();
        map.putStringArray("presetNames", names);
        map.putLongArray("presetIds", ids);
        map.putLong("selectedPresetId", selectedPresetId);

        sendPutDataRequest(mapRequest);
    }

    private void putPlaybackState() {
        PlayerManager player = PlayerManager.getInstance();

        Song currentTrack = player.getCurrentTrack();
        // With no current track nothing is sent and the watch keeps its last state.
        if (currentTrack != null) {
            PutDataMapRequest mapRequest = PutDataMapRequest.create("/playback-state");
            com.google.android.gms.wearable.DataMap map = mapRequest.getDataMap();

            map.putString("title", currentTrack.getTitle());
            map.putString("artist", currentTrack.getArtist());
            map.putString("album", currentTrack.getAlbum());
            map.putBoolean("isPlaying", player.isPlaying());

            final String coverArtUri = CoverArtManager.getInstance(this)
                    .resolveUri(currentTrack, 400, 400);
            // Without cover art the state is sent right away with no cover asset.
            if (coverArtUri == null) {
                map.remove("cover");
                sendPutDataRequest(mapRequest);
            }
            if (coverArtUri != null) {
                com.bumptech.glide.request.FutureTarget<Bitmap> futureCover = Glide.with(this)
                        .load(coverArtUri)
                        .asBitmap()
                        .into(400, 400);
                try {

                    // Blocks this worker thread up to two seconds for the decoded 400x400 bitmap.
                    final Bitmap bitmap = futureCover.get(2, TimeUnit.SECONDS);
                    if (bitmap != null) {
                        map.putAsset("cover", bitmapToAsset(bitmap));
                    } else {
                        map.remove("cover");
                    }
                } catch (InterruptedException e) {
                    // Each failure path still sends the state, just without a cover.
                    Log.e(WEAR_TAG, "InterruptedException in handleActionInvalidatePlaybackState.", e);
                    map.remove("cover");
                } catch (ExecutionException e) {
                    Log.e(WEAR_TAG, "ExecutionException in handleActionInvalidatePlaybackState.", e);
                    map.remove("cover");
                } catch (TimeoutException e) {
                    Log.e(WEAR_TAG, "TimeoutException in handleActionInvalidatePlaybackState.", e);
                    map.remove("cover");
                } finally {
                    // The finally block sends the state however the cover load ended, and
                    // Glide.clear releases the request and its bitmap.
                    sendPutDataRequest(mapRequest);
                    Glide.clear(futureCover);
                }
            }
        }
    }

    private void sendPutDataRequest(PutDataMapRequest mapRequest) {
        // Stays false when the connection fails, so a failed connect and a failed put both end in
        // the log line below.
        boolean success = false;
        if (dataClient.blockingConnect(GWF_TIMEOUT, TimeUnit.SECONDS).isSuccess()) {
            // await with a timeout returns a non-success status instead of throwing when time runs
            // out.
            success = Wearable.DataApi
                    .putDataItem(dataClient, mapRequest.asPutDataRequest())
                    .await(GWF_TIMEOUT, TimeUnit.SECONDS)
                    .getStatus()
                    .isSuccess();
            dataClient.disconnect();
        }
        if (!success) {
            Log.e(WEAR_TAG, "handleActionInvalidateEqualizerPresets failed");
        }
    }

    private static Asset bitmapToAsset(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }
}
