/*
 * Passes a negative-button click on to the owning fragment's onNegativeClick, along with the
 * intent captured when the dialog was built.
 */
package com.belberio.android.sdk.parse.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final IntentDialogFragment fragment;
    final Intent intent;

    NegativeClickListener(IntentDialogFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index in which is ignored; this listener is only attached to the negative
        // button.
        fragment.onNegativeClick(intent);
    }

}
