package com.belberio.equalizerplus;

import android.app.Application;

import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.apps.equalizerplus.pro.marshall.R;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * The phone app: sets up the singletons the screens and services use before any of them starts.
 */
public class EqualizerPlusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MusicLibrary.newBuilder(this).addSource(new LocalMediaSource()).build();
        PlayerManager.init(this);
        ParseWrapper.with(this).initialize(getString(R.string.parse_application_id),
                getString(R.string.parse_client_key), false);
    }
}
