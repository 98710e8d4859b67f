/*
 * Robolectric tests of splash ads. A local ParseCloudServer on port 18082 answers the ad request
 * made when HomeActivity first starts. The tests check that SplashActivity opens in the ad's
 * template and that its buttons act. newSession sets the server's ad, starts HomeActivity, stops
 * it if asked, and waits until the server has answered one more request before reading the started
 * activity. answered asserts that activity is SplashActivity and builds it; each test gets a fresh
 * server, stopped in tearDown.
 */
package com.belberio.equalizerplus.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.stubs.parse.ParseCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

/** Job 32: a new session asks the Parse server for a splash ad, which opens SplashActivity in its template; its buttons act. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ParseCloudServer server;

    @Before
    public void setUp() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new ParseCloudServer(18082);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Base ad map with type 3, an id, the given source and the URL that the action button opens;
     * tests add template, dismissible and call-to-action keys as needed.
     */
    private static Map<String, Object> urlAd(String source) {
        Map<String, Object> ad = new HashMap<String, Object>();
        ad.put("type", 3);
        ad.put("id", "ad1");
        ad.put("source", source);
        ad.put("url", "http://127.0.0.1/ad");
        return ad;
    }

    /**
     * A new session (HomeActivity's first start asks for an ad), stopped at once if asked; waits for the server's
     * answer and what follows it: the activity started, if any.
     */
    private Intent newSession(Map<String, Object> ad, boolean stop) throws InterruptedException {
        // The target count is taken before the session starts, so a quick answer cannot be missed.
        int requests = server.answered() + 1;
        server.setAd(ad);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create().start();
        if (stop) {
            // Stopping right after start lets a test check that an answer arriving after the stop
            // opens nothing.
            home.stop();
        }
        TestTracks.await(() -> server.answered() >= requests);
        // After the server replies, the sleep and the idle give the answer's handling time to post
        // its work to the main looper and run it.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        // null when the session started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private SplashActivity answered(Map<String, Object> ad) throws InterruptedException {
        Intent start = newSession(ad, false);
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, start).setup().get();
    }

    @Test
    public void footerBannerAdShowsAndItsActionOpensTheAd() throws InterruptedException {
        Map<String, Object> ad = urlAd("presets");
        ad.put("template", 1);
        ad.put("isDismissible", true);
        // The call-to-action key names the action button's label, shown as "Join" below.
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
    public void defaultAdClosesDismissStoresTheSourceAndTestAdsAreDropped() throws InterruptedException {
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
        // A dismissed ad's source is added to this string set in the ads preferences.
        assertTrue(splash.getSharedPreferences("com.belberio.android.sdk.parse.ads.AdsData", Context.MODE_PRIVATE)
                .getStringSet("AdsData.dismissedSourceApi11", null).contains("presets"));

        // This ad differs from the shown ones only in its "djit-test" source, so the source alone
        // keeps it from opening.
        assertNull(newSession(urlAd("djit-test"), false));
    }

    @Test
    public void noAdOrAStopBeforeTheAnswerOpensNothing() throws InterruptedException {
        // A null ad gives an answer carrying no ad.
        assertNull(newSession(null, false));
        assertNull(newSession(urlAd("presets"), true));
        // the answer came: its ad is recorded, but the stopped session opens nothing
        assertNotNull(ParseWrapper.getCurrentPush());
    }
}
