/*
 * Logs splash-screen interactions as Facebook app events. Each overridden hook (back press,
 * dismiss, close, click) first records an "app_achievements" event and then defers to the
 * SplashActivity behaviour.
 */
package com.belberio.equalizerplus.activities;

import android.os.Bundle;

import com.belberio.android.sdk.parse.ads.model.SplashActivity;
import com.facebook.appevents.AppEventsLogger;

/**
 * Splash screen activity that logs its interactions as Facebook app events.
 * 
 */
public abstract class EventLoggingActivity extends SplashActivity {

    private AppEventsLogger logger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The logger is only assigned here, so every hook below relies on onCreate having run before
	// it logs.
	logger = AppEventsLogger.newLogger(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
	getNewsletterLabelRes("close");
	super.onBackPressed();
    }

    @Override
    protected void dismissAd() {
	getNewsletterLabelRes("dismiss");
	super.dismissAd();
    }

    @Override
    protected void closeAd() {
	getNewsletterLabelRes("close");
	super.closeAd();
    }

    @Override
    protected void onAdClicked() {
	getNewsletterLabelRes("click");
	super.onAdClicked();
    }

    /**
     * Builds the event bundle: the content type is fixed to "splash", the action name goes in as
     * the content id, and the inherited ad's CTA text goes in as the description. Null values are
     * left out rather than stored as null.
     */
    private void getNewsletterLabelRes(String content_id) {
	String description = ad.getCta();
	Bundle resultParams = new Bundle();
	resultParams.putString("fb_content_type", "splash");
	if (content_id != null)
	    resultParams.putString("fb_content_id", content_id);
	if (description != null)
	    resultParams.putString("fb_description", description);

	logger.logEvent("app_achievements", resultParams);
    }
}
