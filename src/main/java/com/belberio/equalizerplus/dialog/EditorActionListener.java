/*
 * Submits the playlist dialog when the soft keyboard reports the Done action.
 */
package com.belberio.equalizerplus.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final CreatePlaylistDialog2 host;

    EditorActionListener(CreatePlaylistDialog2 host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            host.submit();
            handled = true;
        }
        return handled;
    }

}
