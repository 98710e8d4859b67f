package com.belberio.equalizerplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.belberio.android.sdk.parse.AdServer;
import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.apps.equalizerplus.pro.marshall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Job 32: a validated splash ad opens SplashActivity in its template, and its buttons act. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private final AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static Map<String, Object> urlAd(String source) {
        Map<String, Object> ad = new HashMap<String, Object>();
        ad.put("type", 3);
        ad.put("id", "ad1");
        ad.put("source", source);
        ad.put("url", "http://127.0.0.1/ad");
        return ad;
    }

    private SplashActivity answered(Map<String, Object> ad) {
        AdServer.answer(home, SplashActivity.class, ad);
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, start).setup().get();
    }

    @Test
    public void footerBannerAdShowsAndItsActionOpensTheAd() {
        Map<String, Object> ad = urlAd("presets");
        ad.put("template", 1);
        ad.put("isDismissible", true);
        ad.put("cta", "splash_footerbanner_newsletter_join");
        SplashActivity splash = answered(ad);

        Button action = (Button) splash.findViewById(R.id.activity_ad_splash_footerbanner_btn_action);
        assertEquals("Join", action.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_ad_splash_footerbanner_btn_dismiss).getVisibility());

        action.performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/ad", view.getDataString());
        assertTrue(splash.isFinishing());
        assertNull(ParseWrapper.getCurrentPush());
    }

    @Test
    public void defaultAdClosesDismissStoresTheSourceAndTestAdsAreDropped() {
        SplashActivity splash = answered(urlAd("presets"));
        splash.findViewById(R.id.activity_ad_splash_default_btn_close).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Map<String, Object> ad = urlAd("presets");
        ad.put("template", 1);
        ad.put("isDismissible", true);
        splash = answered(ad);
        splash.findViewById(R.id.activity_ad_splash_footerbanner_btn_dismiss).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(splash.getSharedPreferences("com.belberio.android.sdk.parse.ads.AdsData", Context.MODE_PRIVATE)
                .getStringSet("AdsData.dismissedSourceApi11", null).contains("presets"));

        AdServer.answer(home, SplashActivity.class, urlAd("djit-test"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
