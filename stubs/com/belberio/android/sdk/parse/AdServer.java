/*
 * Stand-in for the Parse cloud ad server, which is not rebuilt: it hands a splash ad's validation
 * answer (the ad's map) to ValidationCallback for a pending request from the given activity, as
 * the server's reply would, so the ad opens in the target activity.
 */
package com.belberio.android.sdk.parse;

import android.app.Activity;

import com.belberio.android.sdk.parse.ads.model.RequestStatus;
import com.belberio.android.sdk.parse.ads.model.StatusHolder;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class AdServer {

    private AdServer() {
    }

    public static void answer(Activity activity, Class<? extends Activity> targetActivity, Map<String, Object> ad) {
        ValidationCallback callback = new ValidationCallback();
        callback.activityRef = new WeakReference<Activity>(activity);
        callback.pushStatus = new StatusHolder();
        callback.pushStatus.setStatus(RequestStatus.PENDING);
        callback.targetActivity = targetActivity;
        callback.done(ad, null);
    }
}
