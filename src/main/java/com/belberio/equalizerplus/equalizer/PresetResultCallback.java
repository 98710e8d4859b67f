/*
 * Walks the data items already stored when the activity connects and routes each one by its URI
 * path to the activity's update method. It then releases the buffer.
 */
package com.belberio.equalizerplus.equalizer;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;

/**
 * Applies the data items already stored when the activity connects, by path like onDataChanged.
 */
class PresetResultCallback implements ResultCallback<DataItemBuffer> {

    private final EqualizerActivity activity;

    PresetResultCallback(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DataItemBuffer dataItems) {
        for (DataItem item : dataItems) {
            // Only the path is compared, so an item on the same path from any node is treated the
            // same way.
            final String path = item.getUri().getPath();
            // Each item is converted before its path is checked, so items on other paths are
            // converted as well and then ignored.
            final DataMap data = DataMapItem.fromDataItem(item).getDataMap();
            if ("/equalizer-presets".equals(path)) {
                activity.updatePresets(data);
            } else if ("/playback-state".equals(path)) {
                activity.refreshPlaybackState(data);
            }
        }
        // A DataItemBuffer holds resources until release is called, so it is released once the
        // loop is done.
        dataItems.release();
    }
}
