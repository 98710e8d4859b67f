/*
 * Cancels the playlist dialog on a click of whichever dialog button this is attached to, since the
 * button index is ignored.
 */
package com.belberio.equalizerplus.dialog;

import android.content.DialogInterface;

class HostClickListener implements DialogInterface.OnClickListener {

    final CreatePlaylistDialog2 host;

    HostClickListener(CreatePlaylistDialog2 host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.cancel();
    }

}
