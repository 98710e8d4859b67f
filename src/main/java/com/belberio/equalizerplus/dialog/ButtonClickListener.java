/*
 * Forwards a click to submit on the dialog host held by the show listener that installed it.
 */
package com.belberio.equalizerplus.dialog;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final ShowListener parent;

    ButtonClickListener(ShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.host.submit();
    }

}
