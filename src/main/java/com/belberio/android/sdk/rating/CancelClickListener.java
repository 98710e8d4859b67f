/*
 * Handles the rating dialog's negative button: it broadcasts a cancellation through
 * RatingReceiver, then dismisses the fragment.
 */
package com.belberio.android.sdk.rating;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final RatingFragment fragment;

    CancelClickListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RatingReceiver.sendCancel(fragment.getActivity());
        fragment.dismiss();
    }
}
