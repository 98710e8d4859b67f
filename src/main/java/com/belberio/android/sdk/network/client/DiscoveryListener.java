/*
 * Reacts to each discovered network service by opening an HTTP connection to it on port 1616 and
 * letting a ServerFoundListener handle the server's reply.
 */
package com.belberio.android.sdk.network.client;

import com.belberio.android.sdk.discovery.ServiceDiscoveredListener;
import com.belberio.android.sdk.discovery.ServiceInfo;

class DiscoveryListener implements ServiceDiscoveredListener {

    final ServerDiscovery owner;

    DiscoveryListener(ServerDiscovery owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceDiscovered(ServiceInfo info) {
        ServerConnection s = new ServerConnection("http",1616, info);
        s.connect(new ServerFoundListener(owner, s), owner.retrofitLogLevel);
    }
}
