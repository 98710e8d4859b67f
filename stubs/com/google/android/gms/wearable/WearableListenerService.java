// Stand-in for Google Play services' com.google.android.gms.wearable.WearableListenerService. The
// real one is bound by the Play services app on a data event; here WearableLayer starts it on a
// data change when none runs, and a running instance (between onCreate and onDestroy) is a
// DataListener of WearableLayer and gets onDataChanged on the main looper, the starting event
// first. Messages go to MessageApi listeners only; onConnectedNodes is never called by the layer.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

public abstract class WearableListenerService extends Service
        implements DataApi.DataListener, MessageApi.MessageListener {

    @Override
    public void onCreate() {
        super.onCreate();
        Wearable.DataApi.addListener(null, this);
    }

    @Override
    public void onDestroy() {
        Wearable.DataApi.removeListener(null, this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onConnectedNodes(List<Node> connectedNodes) {
    }
}
