package com.belberio.equalizerplus;

import android.app.GlobalEqualizerService;

import com.android.providers.media.MediaProvider;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.stubs.billing.BillingStore;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * The host for tests and the start harness (robolectric.properties): a fresh process each time,
 * with the device's equalizer service and media store stand-ins, then the app's own start.
 */
public class TestEqualizerPlusApplication extends EqualizerPlusApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClassLoader(), "com.parse.ParsePlugins"), "reset");
        // Parse retries a failed request at once, so none is retried into a later test
        ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClassLoader(), "com.parse.ParseRequest"),
                "setDefaultInitialRetryDelay", ReflectionHelpers.ClassParameter.from(long.class, 0L));
        ReflectionHelpers.setStaticField(com.belberio.android.sdk.parse.ParseWrapper.class, "instance", null);
        ReflectionHelpers.setStaticField(PlayerManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ProductManager.class, "instance", null);
        ReflectionHelpers.<java.util.Set<?>>getStaticField(BillingStore.class, "purchased").clear();
        ReflectionHelpers.<java.util.List<?>>getStaticField(BillingStore.class, "requests").clear();
        ReflectionHelpers.setStaticField(com.belberio.android.sdk.mediacache.MediaLibrary.class, "instance", null);
        ReflectionHelpers.setStaticField(com.belberio.android.sdk.coverart.CoverArtManager.class, "instance", null);
        // NineOldAndroids keeps its running animations per thread; left over, they stop new ones
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        ReflectionHelpers.setStaticField(com.belberio.equalizerplus.recent.RecentActivityManager.class, "instance", null);
        GlobalEqualizerService.register();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // No Google Play services here: the Facebook SDK finds no advertising id, as on such a phone.
        com.facebook.internal.AttributionIdentifiers noIds = new com.facebook.internal.AttributionIdentifiers();
        ReflectionHelpers.setField(noIds, "fetchTime", System.currentTimeMillis());
        ReflectionHelpers.setStaticField(com.facebook.internal.AttributionIdentifiers.class, "recentlyFetchedIdentifiers", noIds);
        // The LAN source is offered only once the availability API (its stand-in) says so: Robolectric
        // creates no started service, so a scan with no ServerService built would find no discovery.
        getSharedPreferences("preferencesNetwork", MODE_PRIVATE).edit().putBoolean("isAvailable", false).commit();
        super.onCreate();
    }
}
