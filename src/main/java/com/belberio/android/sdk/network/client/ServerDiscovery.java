/*
 * Tracks media servers found on the network. start records an IdListener and connects to every
 * service the discovery helper already knows, while scheduleScan runs a timed round whose new
 * services DiscoveryListener connects the same way. Each reply goes through ServerFoundListener,
 * which maintains the servers list that findServer searches by name.
 */
package com.belberio.android.sdk.network.client;

import android.os.Handler;

import com.belberio.android.sdk.discovery.DiscoveryHelper;
import com.belberio.android.sdk.discovery.ServiceInfo;
import com.belberio.android.sdk.net.server.service.ServerService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class ServerDiscovery {

    DiscoveryHelper discoveryService;
    IdListener listener;
    List<ServerConnection> servers;
    RestAdapter.LogLevel retrofitLogLevel;

    public ServerDiscovery(RestAdapter.LogLevel logLevel) {
        retrofitLogLevel = logLevel;
        servers = new ArrayList<ServerConnection>();
        discoveryService = ServerService.getServerManager();
        discoveryService.setListener(new DiscoveryListener(this));
    }

    private void scanServers() {
        List<ServiceInfo> list = discoveryService.getServices();
        for (ServiceInfo info : list) {
            ServerConnection c = new ServerConnection("http",1616, info);
            c.connect(new ServerFoundListener(this, c), retrofitLogLevel);
        }
    }

    public void scheduleScan(long delay) {
        if (discoveryService.startDiscovery()) {
            Handler handler = new Handler();
            // new Handler() uses the calling thread's Looper, so scheduleScan must run on a thread
            // that has one.
            handler.postDelayed(new DiscoveryRunnable(this), delay);
        }
    }

    public void start(IdListener listener) {
        this.listener = listener;
        scanServers();
    }

    public ServerConnection findServer(String info) {
        ServerConnection result = null;
        for (ServerConnection connection : servers) {
            // Connections still waiting for their reply have a null result and are skipped; null
            // is returned when no name matches.
            if (connection.getResult() != null && connection.getResult().getName().equals(info)) {
                result = connection;
                break;
            }
        }
        return result;
    }
}
