package com.belberio.equalizerplus;

import android.app.Application;

import com.belberio.android.sdk.coverart.CoverArtIntentService;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.util.EffectPreferences;
import com.facebook.FacebookSdk;

import retrofit.RestAdapter;
import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * The phone app: sets up the singletons the screens and services use before any of them starts.
 */
public class EqualizerPlusApplication extends Application {

    /** System property holding the Parse server's address; its default is Parse's own address. */
    public static final String PARSE_SERVER = "com.belberio.android.sdk.parse.server";
    /** System property holding the Facebook domain (the SDK calls https://graph. + domain); its default is facebook.com. */
    public static final String FACEBOOK_DOMAIN = "com.facebook.sdk.domain";

    @Override
    public void onCreate() {
        super.onCreate();
        MusicLibrary.newBuilder(this).setLogLevel(RestAdapter.LogLevel.NONE).addSource(new LocalMediaSource()).build();
        PlayerManager.init(this);
        CoverArtManager.getInstance(this).setDirectMode(EffectPreferences.isCoverArtDisabled(this));
        CoverArtIntentService.startClearOldest(this);
        ParseWrapper.with(this).setServer(System.getProperty(PARSE_SERVER, "https://api.parse.com/1/")).initialize(getString(R.string.parse_application_id),
                getString(R.string.parse_client_key), false);
        FacebookSdk.setFacebookDomain(System.getProperty(FACEBOOK_DOMAIN, "facebook.com"));
        FacebookSdk.sdkInitialize(this);
    }
}
