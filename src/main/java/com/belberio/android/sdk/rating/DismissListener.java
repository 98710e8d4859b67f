/*
 * Cancel handler called from RatingFragment.onCancel, for example on Back; it broadcasts the
 * cancellation and dismisses, as the Cancel button does.
 */
package com.belberio.android.sdk.rating;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnCancelListener {

    final RatingFragment fragment;

    DismissListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RatingReceiver.sendCancel(fragment.getActivity());
        fragment.dismiss();
    }
}
