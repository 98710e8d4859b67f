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

import com.a.a.i_2;
import com.media.model.Song;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.o;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.w;
import com.google.android.gms.wearable.x;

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
     * In seconds. It bounds both connecting and each data API call.
     */
    private static final long GWF_TIMEOUT = 5;
    private static final String WEAR_TAG = "WearableDataSync";
    private EqualizerManager equalizerManager;
    private n dataClient;

    public static void requestPresetsSync(Context ctx) {
        sendSyncAction(ctx, ACTION_INVALIDATE_EQUALIZER_PRESETS);
    }

    public static void requestPlaybackStateSync(Context ctx) {
        sendSyncAction(ctx, ACTION_INVALIDATE_PLAYBACK_STATE);
    }

    public static void requestPlaybackStateRemoval(Context ctx) {
        sendSyncAction(ctx, ACTION_REMOVE_PLAYBACK_STATE);
    }

    /**
     * Below Lollipop, requests are dropped silently, and the null check runs only on Lollipop and
     * later.
     */
    private static void sendSyncAction(Context ctx, String action) {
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
        equalizerManager = (EqualizerManager) getSystemService("global_equalizer");
        // Built once per service instance, then connected and closed around each request.
        // IntentService handles intents one at a time on a worker thread, so the blocking waits
        // below are acceptable.
        dataClient = new o(this)
                .a(x.l)
                .b();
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
        // Blocks up to 5 s to connect. If that fails, the removal is skipped without logging.
        if (dataClient.a(GWF_TIMEOUT, TimeUnit.SECONDS).b()) {
            Uri uri = new Uri.Builder()
                    .scheme("wear")
                    .path("/playback-state")
                    .build();

            x.a
                    .a(dataClient, uri)
                    .a(GWF_TIMEOUT, TimeUnit.SECONDS);

            // Closed after each request; the next request reconnects.
            dataClient.c();
        }
    }

    /**
     * names[i] and ids[i] always describe the same preset. An empty preset list sends two empty
     * arrays.
     */
    private void putEqualizerPresets() {
        final long selectedPresetId = equalizerManager.getCurrentPresetId();
        final List<EqualizerPreset> presets = equalizerManager.getPresets();
        String[] names = new String[presets.size()];
        long[] ids = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            EqualizerPreset preset = presets.get(i);
            names[i] = preset.getName();
            ids[i] = preset.getId();
        }

        w mapRequest = w.a("/equalizer-presets");
        com.google.android.gms.wearable.n map = mapRequest.a();
        map.a("presetNames", names);
        map.a("presetIds", ids);
        map.a("selectedPresetId", selectedPresetId);

        sendPutDataRequest(mapRequest);
    }

    private void putPlaybackState() {
        PlayerManager player = PlayerManager.getInstance();

        Song currentTrack = player.getCurrentTrack();
        if (currentTrack != null) {
            w mapRequest = w.a("/playback-state");
            com.google.android.gms.wearable.n map = mapRequest.a();

            map.a("title", currentTrack.getArtist());
            map.a("artist", currentTrack.getAlbum());
            map.a("album", currentTrack.getPath());
            map.a("isPlaying", player.isPlaying());

            final String coverArtUri = CoverArtManager.getInstance(this)
                    .resolveUri(currentTrack, 400, 400);
            // The two checks are exclusive, so exactly one put request is sent.
            if (coverArtUri == null) {
                map.b("cover");
                sendPutDataRequest(mapRequest);
            }
            if (coverArtUri != null) {
                com.a.a.h.a_2<Bitmap> futureCover = i_2.b(this)
                        .a(coverArtUri)
                        .j()
                        .c(400, 400);
                try {

                    // Waits at most 2 s for the cover. Any failure or a null bitmap sends the
                    // state without one.
                    final Bitmap bitmap = futureCover.get(2, TimeUnit.SECONDS);
                    if (bitmap != null) {
                        map.a("cover", bitmapToAsset(bitmap));
                    } else {
                        map.b("cover");
                    }
                } catch (InterruptedException e) {
                    Log.e(WEAR_TAG, "InterruptedException in handleActionInvalidatePlaybackState.", e);
                    map.b("cover");
                } catch (ExecutionException e) {
                    Log.e(WEAR_TAG, "ExecutionException in handleActionInvalidatePlaybackState.", e);
                    map.b("cover");
                } catch (TimeoutException e) {
                    Log.e(WEAR_TAG, "TimeoutException in handleActionInvalidatePlaybackState.", e);
                    map.b("cover");
                } finally {
                    // In finally, so the state is always sent and the image request is always
                    // released.
                    sendPutDataRequest(mapRequest);
                    i_2.a(futureCover);
                }
            }
        }
    }

    private void sendPutDataRequest(w mapRequest) {
        boolean success = false;
        // success stays false when the connection fails.
        if (dataClient.a(GWF_TIMEOUT, TimeUnit.SECONDS).b()) {
            success = x.a
                    .a(dataClient, mapRequest.b())
                    .a(GWF_TIMEOUT, TimeUnit.SECONDS)
                    .a()
                    .e();
            dataClient.c();
        }
        if (!success) {
            Log.e(WEAR_TAG, "handleActionInvalidateEqualizerPresets failed");
        }
    }

    private static Asset bitmapToAsset(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.a(byteStream.toByteArray());
    }
}
