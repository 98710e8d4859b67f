/*
 * Shows the ad that ParseWrapper holds as the current push, and closes at once if there is none.
 * onCreate picks a layout from the ad's template, wires its views to this listener, then shows
 * whichever static bitmap SplashAd has decoded and locks the orientation to match. Clicks are
 * routed by view id to close, dismiss or type-specific handlers. Every exit goes through finish,
 * which releases the shared bitmaps and clears the current push.
 */
package com.belberio.android.sdk.parse.ads.model;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.android.sdk.parse.ResourceIds;
import com.belberio.android.sdk.parse.ResourceLayouts;
import com.belberio.android.sdk.parse.ResourceStrings;
import com.belberio.android.sdk.parse.ads.DismissedSourceStore;

/**
 * Splash screen displaying the current splash ad.
 *
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate from the current push; the handlers below read it and assume it is not null.
     */
    protected SplashAd ad;

    protected View rootView;
    protected ImageView bannerImage, closeButton;
    protected Button actionButton;
    protected TextView dismissButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, since window features must be set before any content is
        // added.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ad = ParseWrapper.getCurrentPush();
        if (ad == null) {
            finish();
        } else {
            // Template 1 selects the footer-banner layout; any other value, including the default
            // 0, selects the plain layout.
            switch (ad.getTemplate()) {
                case 1:
                    setContentView(ResourceLayouts.activity_ad_splash_footerbanner);
                    setupFooterBanner();
                    break;
                default:
                    setContentView(ResourceLayouts.activity_ad_splash_default);
                    setupDefaultLayout();
                    break;
            }

            // prepare to open
            int screenOrientation = getResources().getConfiguration().orientation;
            Bitmap portraitBitmap = SplashAd.portraitBitmap;
            Bitmap landscapeBitmap = SplashAd.landscapeBitmap;
            Bitmap bitmap = null;

            // Portrait wins when it is the only bitmap or the device is in portrait. For example,
            // with both bitmaps loaded and a landscape configuration (value 2), 2 & 1 is 0, so the
            // portrait test fails and the landscape branch is taken.
            if ((portraitBitmap != null && landscapeBitmap == null) ||
                    (portraitBitmap != null && (screenOrientation & Configuration.ORIENTATION_PORTRAIT) != 0)) {
                bitmap = portraitBitmap;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else if ((landscapeBitmap != null && portraitBitmap == null) ||
                    (landscapeBitmap != null && (screenOrientation & Configuration.ORIENTATION_LANDSCAPE) != 0)) {
                bitmap = landscapeBitmap;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            // With no bitmap, or one already recycled, the image view keeps the visibility set in
            // its layout.
            if (bitmap != null && !bitmap.isRecycled()) {
                bannerImage.setImageBitmap(bitmap);
                bannerImage.setVisibility(View.VISIBLE);
            }

            // Display is tracked only on a first creation, not when the activity is recreated from
            // saved state.
            if (savedInstanceState == null) {
                ParseWrapper.trackDisplay(ad);
            }
        }
    }

    /**
     * In this layout the image is not clickable and the action button opens the ad. The dismiss
     * link is shown and listened to only for dismissible ads.
     */
    private void setupFooterBanner() {
        bannerImage = (ImageView) findViewById(ResourceIds.activity_ad_splash_footerbanner_image);

        closeButton = (ImageView) findViewById(ResourceIds.activity_ad_splash_footerbanner_btn_close);
        closeButton.setOnClickListener(this);

        dismissButton = (TextView) findViewById(ResourceIds.activity_ad_splash_footerbanner_btn_dismiss);
        dismissButton.setTextColor(ad.getDismissTextColor());
        if (ad.isDismissible()) {
            dismissButton.setVisibility(View.VISIBLE);
            dismissButton.setOnClickListener(this);
        } else {
            dismissButton.setVisibility(View.GONE);
        }

        // footer
        int bannerColor = ad.getBannerColor();
        View banner = findViewById(ResourceIds.activity_ad_splash_footerbanner_banner);
        banner.setBackgroundColor(bannerColor);

        // action button
        actionButton = (Button) findViewById(ResourceIds.activity_ad_splash_footerbanner_btn_action);
        actionButton.setTextColor(ad.getBannerTextColor());
        actionButton.setText(getNewsletterLabelRes(ad.getCta()));

        // Index 2 is the right-hand compound drawable; it is tinted with the banner text color so
        // it matches the label.
        Drawable icon = actionButton.getCompoundDrawables()[2];
        if (icon != null) {
            icon.setColorFilter(ad.getBannerTextColor(), PorterDuff.Mode.MULTIPLY);
        }

        actionButton.setOnClickListener(this);

        // reset background color
        int backgroundColor = ad.getBackgroundColor();
        rootView = findViewById(ResourceIds.activity_ad_splash_footerbanner_root);
        rootView.setBackgroundColor(backgroundColor);
    }

    /**
     * Here the whole image is the click target, and only a close button is added; no dismiss link
     * exists in this layout.
     */
    private void setupDefaultLayout() {
        bannerImage = (ImageView) findViewById(ResourceIds.activity_ad_splash_default_image);
        bannerImage.setOnClickListener(this);

        closeButton = (ImageView) findViewById(ResourceIds.activity_ad_splash_default_btn_close);
        closeButton.setOnClickListener(this);

        // reset background color
        int backgroundColor = ad.getBackgroundColor();
        rootView = findViewById(ResourceIds.activity_ad_splash_default_root);
        rootView.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onClick(View v) {
        // One listener serves whichever layout onCreate chose, so ids from both layouts are
        // matched; any other id throws.
        int id = v.getId();
        if (id == ResourceIds.activity_ad_splash_default_btn_close) {
            closeAd();
        } else if (id == ResourceIds.activity_ad_splash_default_image) {
            onAdClicked();
        } else if (id == ResourceIds.activity_ad_splash_footerbanner_btn_close) {
            closeAd();
        } else if (id == ResourceIds.activity_ad_splash_footerbanner_btn_action) {
            onAdClicked();
        } else if (id == ResourceIds.activity_ad_splash_footerbanner_btn_dismiss) {
            dismissAd();
        } else {
            throw new IllegalArgumentException("Unsupported view id " + id);
        }
    }

    /**
     * Close the opened ad.
     */
    protected void closeAd() {
        finish();
    }

    /**
     * Dismiss the Ad.
     */
    protected void dismissAd() {
        // Tracking runs before finish clears the current push; the ad's source, not its id, is
        // recorded as dismissed.
        ParseWrapper.trackDismiss(ad);
        DismissedSourceStore.getInstance(getApplicationContext()).dismiss(ad.getSource());
        finish();
    }

    /**
     * Called when a click has occurred on a service.
     */
    protected void onServiceClicked(String id, String providerId) {
    }

    /**
     * Open the given url.
     */
    protected void openUrl(String id, String url) {
        // Null and empty urls both throw before any intent is built; the id parameter is not used
        // here.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Can't open an empty url");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Called when a click has occurred on a package from the store.
     */
    protected void onPackageClicked(String id, String packageName, String url) {
        // StoreAppAd.getUrl supplies either the ad's own url or the store base url with the
        // package name appended.
        openUrl(id, url);
    }

    /**
     * Called when a click has occurred on a store item.
     */
    protected void onStoreItemClicked(String id, String itemId) {
    }

    /**
     * Every exit path, including the early finish in onCreate, runs this cleanup, which cancels
     * pending file loads, recycles the static bitmaps and clears the push.
     */
    @Override
    public void finish() {
        // Release references to the loaded bitmaps
        SplashAd.releasePictures();

        // Do not need the current push anymore
        ParseWrapper.clearCurrentPush();

        super.finish();
    }

    protected void onAdClicked() {
        ParseWrapper.trackClick(ad);
        // StoreAppAd extends UrlAd, so it must be tested before UrlAd for onPackageClicked to be
        // reached.
        if (ad instanceof ServiceAd) {
            ServiceAd serviceAd = (ServiceAd) ad;
            onServiceClicked(serviceAd.getId(), serviceAd.getServiceId());
        } else if (ad instanceof StoreItemAd) {
            StoreItemAd storeItemAd = (StoreItemAd) ad;
            onStoreItemClicked(storeItemAd.getId(), storeItemAd.getStoreItemId());
        } else if (ad instanceof StoreAppAd) {
            StoreAppAd storeAppAd = (StoreAppAd) ad;
            onPackageClicked(storeAppAd.getId(), storeAppAd.getPackageName(), storeAppAd.getUrl());
        } else if (ad instanceof UrlAd) {
            UrlAd urlAd = (UrlAd) ad;
            openUrl(urlAd.getId(), urlAd.getUrl());
        }

        // The activity finishes after any click, including for service and store item ads, whose
        // hooks do nothing here.
        finish();
    }

    private static int getNewsletterLabelRes(String tag) {
        if ("splash_footerbanner_newsletter_join".equals(tag)) {
            return ResourceStrings.splash_footerbanner_newsletter_join;
        } else {
            return ResourceStrings.splash_footerbanner_newsletter_join;
        }
    }
}
