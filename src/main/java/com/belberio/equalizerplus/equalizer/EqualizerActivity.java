/*
 * Shows the list of equalizer presets on the watch and keeps it in step with Wearable data items.
 * The client is built in onCreate(), connected in onStart() and disconnected in onStop(). On
 * connection the activity registers as a data listener and fetches the existing items through
 * PresetResultCallback. Items on "/equalizer-presets" refill the adapter and scroll to the
 * selected preset, while "/playback-state" items are handed to a PlaybackStateTask on a new
 * thread. Taps on a row go to PresetClickListener.
 */
package com.belberio.equalizerplus.equalizer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.widget.ImageView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.wearable.DataApi.DataListener;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

public class EqualizerActivity extends Activity implements ConnectionCallbacks, DataListener {

    ImageView background;
    WearableListView presetList;

    PresetListAdapter presetAdapter;
    GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        // set background
        background = (ImageView) findViewById(R.id.activity_equalizer_background);

        // set Up Wearable list of presets
        presetList = (WearableListView) findViewById(R.id.activity_equalizer_wearable_list_view);
        // The adapter is attached before the client exists, so updatePresets() always has a list
        // to fill.
        presetAdapter = new PresetListAdapter(this);
        presetList.setAdapter(presetAdapter);
        presetList.setClickListener(new PresetClickListener(this));

        // Create google api client with connection callbacks
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks((ConnectionCallbacks) this)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls connect() only when neither isConnecting() nor isConnected() holds, so going from
        // onStop back to onStart does not call it twice.
        if (apiClient.isConnecting() || apiClient.isConnected()) {
            return;
        }
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        if(apiClient.isConnected()) {
            // Listener removal and disconnect happen only while connected; when the client is
            // still connecting, onStop() leaves it alone.
            Wearable.DataApi.removeListener(apiClient, this);
            apiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The listener only catches changes from now on; getDataItems() also loads items that
        // already existed, so the list is filled even with no new change.
        Wearable.DataApi.addListener(apiClient, this);
        Wearable.DataApi
                .getDataItems(apiClient)
                .setResultCallback(new PresetResultCallback(this));
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w("EqualizerActivity", "connection suspended: " + cause);
    }

    /**
     * Callback for data items messages.
     */
    @Override
    public void onDataChanged(DataEventBuffer localDataEvents) {
        // Loop through the events and dispatch them by type
        for (DataEvent event : localDataEvents) {
            Uri uri = event.getDataItem().getUri();
            DataMap data = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
            // Only types 1 and 2 are acted on; other event types are ignored.
            switch (event.getType()) {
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

    private void dispatchDataItem(Uri uri, DataMap data) {
        final String path = uri.getPath();
        if ("/equalizer-presets".equals(path)) {
            updatePresets(data);
        } else if ("/playback-state".equals(path)) {
            refreshPlaybackState(data);
        }
    }

    private void onItemDeleted(Uri uri) {
        // Nothing to do when a data item is deleted
    }

    void refreshPlaybackState(DataMap data) {
        // Each playback update starts its own thread, so two quick updates may run at the same
        // time and finish in either order.
        new Thread(new PlaybackStateTask(this, data)).start();
    }

    // __________ UTILS

    final void updatePresets(DataMap data) {
        // A null map is rejected with an exception rather than clearing the list.
        if (data == null) {
            throw new IllegalArgumentException("Data map cannot be null.");
        }

        final String[] names = data.getStringArray("presetNames");
        final long[] ids = data.getLongArray("presetIds");
        final long selectedId = data.getLong("selectedPresetId");

        // The name and id arrays and the selected id go to the adapter unchecked. The scroll to
        // the selected row is posted for the next animation frame, after the list has taken the
        // new data.
        presetAdapter.setPresets(names, ids, selectedId);

        // scroll list to selected preset
        presetList.postOnAnimation(new SelectionScroller(this));
    }
}
