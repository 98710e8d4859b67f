/*
 * Bound-service callback for MusicLibrary. Once the server service connects, it creates the
 * library's SearchClient, calls connectNetworkSource again for the stored source id, which now
 * takes the networkManager branch, and unbinds. Disconnection does nothing.
 */
package com.belberio.android.sdk.library;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belberio.android.sdk.media.loader.SearchClient;

class ServiceConnector implements ServiceConnection {

    final MusicLibrary library;
    final Context context;
    final int sourceId;

    ServiceConnector(MusicLibrary library, Context context, int sourceId) {
        this.library = library;
        this.context = context;
        this.sourceId = sourceId;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder boundService) {

        // Must come before the next call, or connectNetworkSource would bind the service again.
        library.networkManager = new SearchClient(context, library, library.logLevel);

        library.connectNetworkSource(sourceId);

        context.unbindService(library.serviceConnection);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {

    }
}
