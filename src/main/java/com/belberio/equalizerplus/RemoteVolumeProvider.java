package com.belberio.equalizerplus;

import android.content.Context;
import android.media.VolumeProvider;

/**
 * The watch's volume keys on the media session: each step goes to the phone as a player command.
 */
class RemoteVolumeProvider extends VolumeProvider {

    private final Context context;

    RemoteVolumeProvider(Context context, int volumeControl, int maxVolume, int currentVolume) {
        super(volumeControl, maxVolume, currentVolume);
        this.context = context;
    }

    @Override
    public void onAdjustVolume(int direction) {
        if (direction > 0) {
            WearableService.sendPlayerCommand(context, "volumeUp");
        } else if (direction < 0) {
            WearableService.sendPlayerCommand(context, "volumeDown");
        }
    }
}
