/*
 * Handles the OK button. It reads the bar's value, saves it through RatingStorage, and only when
 * the preference commit succeeds broadcasts it through RatingReceiver and dismisses the fragment.
 */
package com.belberio.android.sdk.rating;

import android.content.DialogInterface;
import android.widget.RatingBar;

class OkClickListener implements DialogInterface.OnClickListener {

    final RatingFragment fragment;
    final RatingBar ratingBar;

    OkClickListener(RatingFragment fragment, RatingBar ratingBar) {
        this.fragment = fragment;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final float rating = ratingBar.getRating();

        // saveRating returns the result of commit, so a failed write sends no broadcast.
        if (RatingStorage.saveRating(fragment.getActivity(), rating)) {
            RatingReceiver.sendRating(fragment.getActivity(), rating);
            fragment.dismiss();
        }
    }
}
