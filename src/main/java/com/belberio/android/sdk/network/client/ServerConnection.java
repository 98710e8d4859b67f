/*
 * Represents one discovered server, addressed by scheme, the service's IP address and a port.
 * connect builds a RestClient for that URL and requests the current user; ServerInfoCallback
 * stores the reply as the result and passes its name to the listener. getResult is null until
 * then, and getApiClient needs connect first.
 */
package com.belberio.android.sdk.network.client;

import com.belberio.android.sdk.network.api.MusicApi;
import com.belberio.android.sdk.discovery.ServiceInfo;
import com.belberio.android.sdk.model.NamedItem;

import com.belberio.android.sdk.network.api.ApiCallback;
import retrofit.RestAdapter;

public class ServerConnection {

    private String scheme;
    private int port;
    private ServiceInfo host;
    NamedItem discoveryResult;
    IdListener listener;
    private RestClient restClient;

    public ServerConnection(String scheme, int port, ServiceInfo host) {
        this.scheme = scheme;
        this.port = port;
        this.host = host;
    }

    public void connect(IdListener listener, RestAdapter.LogLevel logLevel) {
        this.listener = listener;
        restClient = new RestClient(getUrl(), logLevel);
        ApiCallback<NamedItem> callback = new ServerInfoCallback(this);
        restClient.getApiService().getCurrentUser(callback);
    }

    public ServiceInfo getHost() {
        return host;
    }

    public NamedItem getResult() {
        return discoveryResult;
    }

    public MusicApi getApiClient() {
        return restClient.getApiService();
    }

    public String getUrl() {
        return scheme+"://"+host.getHost().getAddress().getHostAddress()+":"+port;
    }

    @Override
    public boolean equals(Object o) {
        // Only the host service is compared, so connections to one service are equal whatever
        // their scheme or port; ServerFoundListener's indexOf relies on this.
        return (o instanceof ServerConnection) && host.equals(((ServerConnection) o).getHost());
    }
}
