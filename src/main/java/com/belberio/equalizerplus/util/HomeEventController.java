package com.belberio.equalizerplus.util;

import android.os.Handler;

import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.android.sdk.parse.ads.model.RequestStatus;
import com.belberio.android.sdk.parse.ads.model.StatusHolder;
import com.belberio.android.sdk.rating.RatingStorage;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.equalizerplus.activities.SplashActivity;
import com.belberio.equalizerplus.strategy.IntrusiveStrategy;

/**
 * Session hooks of HomeActivity. A new session queues the rating prompt, which the strategy may
 * still decline, and asks for a splash ad; stopping or destroying the activity drops a prompt not
 * shown yet and cancels the ad request, so an answer that comes later opens nothing.
 */
public class HomeEventController implements Runnable {

    private final HomeActivity activity;
    private final IntrusiveStrategy strategy;
    private final Handler handler = new Handler();
    private StatusHolder splashRequest;

    public HomeEventController(HomeActivity activity, IntrusiveStrategy strategy) {
        this.activity = activity;
        this.strategy = strategy;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onNewSession() {
        handler.post(this);
        splashRequest = ParseWrapper.requestSplashAd(activity, SplashActivity.class);
    }

    public void onSessionResumed() {
    }

    public void cancelPendingRequest() {
        handler.removeCallbacks(this);
        if (splashRequest != null) {
            splashRequest.setStatus(RequestStatus.CANCELLED);
        }
    }

    public void onDestroy() {
        cancelPendingRequest();
    }

    @Override
    public void run() {
        RatingStorage.createBuilder(activity).show(activity.getSupportFragmentManager(), strategy);
    }
}
