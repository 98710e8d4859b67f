/*
 * Forwards a negative-button press to the fragment's current callback with the request code and
 * extra captured when the dialog was built, letting the activity tell several dialogs apart.
 */
package com.belberio.equalizerplus.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final ConfirmationDialogFragment fragment;
    final int requestCode;
    final Bundle extras;

    NegativeClickListener(ConfirmationDialogFragment fragment, int requestCode, Bundle extras) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.callback.onNegativeClick(requestCode, extras);
    }
}
