/*
 * Hides the visualizer controls when message code 1 arrives; VisualizerPage schedules that message
 * 2000 ms after each showControls. The page is held through a weak reference, so a pending delayed
 * message does not keep it alive.
 */
package com.belberio.equalizerplus.views.main;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VisualizerHandler extends Handler {
    private final WeakReference<VisualizerPage> ownerRef;

    public VisualizerHandler(VisualizerPage owner) {
        ownerRef = new WeakReference<VisualizerPage>(owner);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            VisualizerPage owner = ownerRef.get();
            if (owner != null) {
                owner.hideControls();
            }
        }
    }
}
