package com.belberio.equalizerplus.util;

import android.os.Handler;

import com.belberio.android.sdk.rating.RatingStorage;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.equalizerplus.strategy.IntrusiveStrategy;

/**
 * Session hooks of HomeActivity. A new session queues the rating prompt, which the strategy may
 * still decline; stopping or destroying the activity drops a prompt not shown yet.
 */
public class HomeEventController implements Runnable {

    private final HomeActivity activity;
    private final IntrusiveStrategy strategy;
    private final Handler handler = new Handler();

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
    }

    public void onSessionResumed() {
    }

    public void cancelPendingRequest() {
        handler.removeCallbacks(this);
    }

    public void onDestroy() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        RatingStorage.createBuilder(activity).show(activity.getSupportFragmentManager(), strategy);
    }
}
