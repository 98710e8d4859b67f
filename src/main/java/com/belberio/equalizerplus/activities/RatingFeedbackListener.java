/*
 * Reacts to a user rating. A rating of at least 4.0 opens the store page, and anything lower opens
 * an email to the support address. BasePlayerActivity creates one per activity and registers it
 * from onCreate to onDestroy.
 */
package com.belberio.equalizerplus.activities;

import android.content.Context;

import com.belberio.android.sdk.rating.RatingReceiver;
import com.belberio.android.sdk.rating.StoreLauncher;
import com.belberio.android.sdk.support.Mailer;
import com.belberio.apps.equalizerplus.pro.marshall.R;

class RatingFeedbackListener extends RatingReceiver {
    final BasePlayerActivity activity;

    RatingFeedbackListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleRating(float rating) {
        super.handleRating(rating);
        // The threshold is inclusive: 4.0 opens the store, while 3.5 composes an email.
        if (rating >= 4.0f) {
            // good rating: open the store
            StoreLauncher.openStore(activity);
        } else {
            // bad rating: send us an email
            Mailer.forEmail(activity.getString(R.string.activity_support_email))
                    .withDefaultCategories((Context) activity).send(activity);
        }
    }
}
