package com.belberio.android.sdk.parse;

import android.app.Activity;

import com.belberio.android.sdk.parse.ads.model.SplashAd;
import com.belberio.android.sdk.parse.ads.model.StatusHolder;
import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Callback validating one push at a time; launches the target activity once the advert is ready.
 */
final class ValidationCallback implements FunctionCallback<Map<String, Object>>
{
    /**
     * Flag to specify whether incoming test push messages are to be processed or not.
     */
    boolean allowTest;
    /**
     * Reference to the activity holding current push message.
     */
    WeakReference<Activity> activityRef;
    /**
     * Holds the status of the currently pushed advertisement.
     */
    StatusHolder pushStatus;
    /**
     * Activity to launch on push once validated by server.
     */
    Class<? extends Activity> targetActivity;

    @Override
    public void done(Map<String, Object> object, ParseException e)
    {
        handleResult(object, e);
    }

    public void handleResult(Map<String, Object> resp, ParseException e)
    {
        // On a ParseException nothing is launched and the error is dropped.
        if (e == null)
        {
            final SplashAd advert = SplashAd.createFromMap(resp);
            // Pushes whose source is "djit-test" are dropped unless allowTest is set.
            if (allowTest || !"djit-test".equals(advert.getSource()))
            {
                // Pictures are loaded first; ActivityLauncher runs only when that task completes.
                SplashAd.loadPictures().onSuccess(new ActivityLauncher(this, advert));
            }
        }
    }
}
