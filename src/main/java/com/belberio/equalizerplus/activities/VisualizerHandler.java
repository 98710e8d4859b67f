/*
 * Hides the visualizer controls when HIDE_MESSAGE arrives and ignores all other messages. It keeps
 * only a weak reference, so a queued message does not keep a finished activity in memory.
 */
package com.belberio.equalizerplus.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VisualizerHandler extends Handler {
    private final WeakReference<VisualizerActivity> activityRef;
    static final int HIDE_MESSAGE = 1;

    public VisualizerHandler(VisualizerActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == HIDE_MESSAGE) {
            VisualizerActivity activity = activityRef.get();
            // If the activity has already been collected, the message is dropped.
            if (activity != null) {
                activity.hideControls();
            }
        }
    }

}
