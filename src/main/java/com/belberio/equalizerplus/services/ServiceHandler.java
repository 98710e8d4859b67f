package com.belberio.equalizerplus.services;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * This {@link Handler} runs the delayed work of a {@link PlaybackService}: what 10 refreshes the
 * notification, widgets and wear state; what 20 stops the service unless playback is running.
 */
class ServiceHandler extends Handler {

    private WeakReference<PlaybackService> serviceRef;

    ServiceHandler(PlaybackService service) {
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        PlaybackService service = serviceRef.get();
        if (service == null) {
            return;
        }
        switch (msg.what) {
            case 10:
                service.updateNotification();
                service.updateAppWidgets();
                service.invalidatePlaybackState();
                break;
            case 20:
                if (!PlayerManager.getInstance().isPlaying()) {
                    service.stopSelf();
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
