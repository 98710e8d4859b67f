/*
 * Runs on a worker thread: it decodes the "cover" asset of a playback state DataMap into a Bitmap,
 * then posts the result to the activity's UI thread to set the background image.
 */
package com.belberio.equalizerplus.equalizer;

import android.graphics.Bitmap;

import com.belberio.equalizerplus.Constants;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

/**
 * Loads the cover of a /playback-state item off the UI thread and shows it as the background.
 */
class PlaybackStateTask implements Runnable {

    private final EqualizerActivity activity;
    private final DataMap data;

    PlaybackStateTask(EqualizerActivity activity, DataMap data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        final Asset cover = data.getAsset("cover");
        // A missing asset skips the load, and the null bitmap then clears the background instead
        // of leaving the previous cover.
        final Bitmap bitmap = cover == null ? null : Constants.loadAssetBitmap(activity, cover);
        // The image view may be changed only on the UI thread, so only this step is posted there,
        // after the slow decode has finished.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.background.setImageBitmap(bitmap);
            }
        });
    }
}
