package com.belberio.equalizerplus.equalizer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.widget.ImageView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.q;
import com.google.android.gms.wearable.h;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.p;
import com.google.android.gms.wearable.y;

/**
 * Shows the preset list and keeps it in step with the /equalizer-presets data item. Playback-state
 * items are handled on a separate thread.
 */
public class EqualizerActivity extends Activity implements q, h {

    ImageView background;
    private WearableListView presetList;

    PresetListAdapter presetAdapter;
    n apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        // set background
        background = (ImageView) findViewById(R.id.activity_equalizer_background);

        // set Up Wearable list of presets
        presetList = (WearableListView) findViewById(R.id.activity_equalizer_wearable_list_view);
        presetAdapter = new PresetListAdapter(this);
        presetList.setAdapter(presetAdapter);
        presetList.setClickListener(new PresetClickListener(this));

        // Create google api client with connection callbacks
        apiClient = new com.google.android.gms.common.api.o(this)
                .a(y.l)
                .a((q) this)
                .b();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls b() only when neither e() nor d() holds, so going from onStop back to onStart does
        // not call it twice.
        if (apiClient.e() || apiClient.d()) {
            return;
        }
        apiClient.b();
    }

    @Override
    protected void onStop() {
        if(apiClient.d()) {
            apiClient.c();
            y.a.b(apiClient, this);
        }
        super.onStop();
    }

    @Override
    public void a(Bundle bundle) {
        y.a.a(apiClient, this);
        y.a
                .a(apiClient)
                .a(new PresetResultCallback(this));
    }

    @Override
    public void a(int cause) {
        Log.w("EqualizerActivity", "connection suspended: " + cause);
    }

    /**
     * Callback for data items messages.
     */
    @Override
    public void a(k localDataEvents) {
        // Loop through the events and dispatch them by type
        for (j event : localDataEvents) {
            Uri uri = event.b().b();
            o data = p.a(event.b()).a();
            switch (event.c()) {
                // Data Item added
                case 1:
                    dispatchDataItem(uri, data);
                    break;
                // Data Item deleted
                case 2:
                    onItemDeleted(uri);
                    break;
            }
        }
    }

    private void dispatchDataItem(Uri uri, o data) {
        final String path = uri.getPath();
        // Only these two paths are acted on; items on any other path are ignored.
        if ("/equalizer-presets".equals(path)) {
            updatePresets(data);
        } else if ("/playback-state".equals(path)) {
            refreshPlaybackState(data);
        }
    }

    private void onItemDeleted(Uri uri) {
        // Nothing to do when a data item is deleted
    }

    void refreshPlaybackState(o data) {
        // A new thread is started for every playback-state event, which keeps the work off the
        // thread that delivers data events.
        new Thread(new PlaybackStateTask(this, data)).start();
    }

    // __________ UTILS

    final void updatePresets(o data) {
        // This throws rather than clearing the list, so callers must pass a non-null map.
        if (data == null) {
            throw new IllegalArgumentException("Data map cannot be null.");
        }

        final String[] names = data.g("presetNames");
        final long[] ids = data.f("presetIds");
        final long selectedId = data.c("selectedPresetId");

        // The scroll is posted to the next animation frame, so it runs after the adapter has taken
        // the new presets.
        presetAdapter.setPresets(names, ids, selectedId);

        // scroll list to selected preset
        presetList.postOnAnimation(new SelectionScroller(this));
    }
}
