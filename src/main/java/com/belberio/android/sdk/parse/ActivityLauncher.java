/*
 * Continues a Bolts task: once it succeeds, records the given SplashAd as ParseWrapper's current
 * push and, unless the StatusHolder shared with ValidationCallback reads CANCELLED, starts the
 * target activity from the weakly held activity and marks the status FINISHED.
 */
package com.belberio.android.sdk.parse;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Intent;

import com.belberio.android.sdk.parse.ads.model.RequestStatus;
import com.belberio.android.sdk.parse.ads.model.SplashAd;

/**
 * Waits for the advert pictures to be loaded before launching the target activity.
 */
class ActivityLauncher implements Continuation<Void, Object>
{

    final SplashAd pushMessage;
    final ValidationCallback callback;

    ActivityLauncher(ValidationCallback parent, SplashAd pushMessage)
    {
        this.callback = parent;
        this.pushMessage = pushMessage;
    }

    @Override
    public Object then(Task<Void> task) throws Exception
    {
        final Exception error = task.getError();
        final Activity activity = callback.activityRef.get();
        if (error != null)
        {
            // Rethrowing fails the task this continuation returns with the same error, and nothing
            // is recorded or launched.
            throw error;
        }
        ParseWrapper.setCurrentPush(pushMessage);
        if (!RequestStatus.CANCELLED.equals(callback.pushStatus.getStatus()))
        {
            // If the activity has been garbage-collected, nothing launches and the status keeps
            // its earlier value.
            if (activity != null)
            {
                activity.startActivity(new Intent(activity, callback.targetActivity));
                // Mark the request as finished once the activity is launched
                callback.pushStatus.setStatus(RequestStatus.FINISHED);
            }
        }
        return null;
    }
}
