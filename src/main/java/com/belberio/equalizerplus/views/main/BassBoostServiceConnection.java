/*
 * Connects BassBoostPage to the effect service. On connection it marks the page connected, wraps
 * the binder in a Messenger, and sends message codes 1 and 7 with the page's reply messenger. On
 * disconnection it removes the page as a gauge listener and clears both fields.
 */
package com.belberio.equalizerplus.views.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class BassBoostServiceConnection implements ServiceConnection {
    final BassBoostPage page;

    BassBoostServiceConnection(BassBoostPage page) {
        this.page = page;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        page.serviceConnected = true;
        page.serviceMessenger = new Messenger(iBinder);
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = page.replyMessenger;
            page.serviceMessenger.send(msg);

            Message msg2 = Message.obtain(null, 7);
            msg2.replyTo = page.replyMessenger;
            page.serviceMessenger.send(msg2);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        page.gauge.removeListener(page);
        page.serviceConnected = false;
        page.serviceMessenger = null;
    }
}
