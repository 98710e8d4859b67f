package com.belberio.equalizerplus.services;

import android.media.audiofx.AudioEffect;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * Robolectric's ShadowAudioEffect records an effect's priority and audio session only through the
 * native_setup of older releases; this hands SDK 35's native_setup to it.
 */
@Implements(AudioEffect.class)
public class SessionAudioEffectShadow extends ShadowAudioEffect {

    @Implementation
    protected int native_setup(Object audioEffect, String type, String uuid, int priority, int audioSession,
            int deviceType, String deviceAddress, int[] id, Object[] desc, Parcel attributionSource, boolean probe) {
        return native_setup(audioEffect, type, uuid, priority, audioSession, id, desc, null);
    }
}
