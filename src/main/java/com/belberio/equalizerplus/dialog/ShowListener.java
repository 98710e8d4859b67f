/*
 * Once the alert dialog is shown, swaps its positive button's click handling for one that calls
 * the host's submit.
 */
package com.belberio.equalizerplus.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

class ShowListener implements DialogInterface.OnShowListener {

    final CreatePlaylistDialog2 host;
    final AlertDialog dialog;

    ShowListener(CreatePlaylistDialog2 host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The button is fetched here because its view exists only after showing; a listener set on
        // the view skips AlertDialog's automatic dismiss on click.
        final Button positiveButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new ButtonClickListener(ShowListener.this));
    }

}
