/*
 * Handles the reply to a connection's info request: on success the returned item becomes the
 * connection's discovery result and its name goes to the listener given to connect.
 */
package com.belberio.android.sdk.network.client;

import com.belberio.android.sdk.network.api.ApiCallback;
import com.belberio.android.sdk.model.NamedItem;
import com.belberio.android.sdk.net.server.error.HttpException;

import retrofit.client.Response;

class ServerInfoCallback extends ApiCallback<NamedItem> {

    final ServerConnection owner;

    ServerInfoCallback(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public void success(NamedItem result, Response response) {
        handleResult(result, response);
    }

    public void handleResult(NamedItem result, Response response) {
        owner.discoveryResult = result;
        owner.listener.onIdReceived(owner.discoveryResult.getName());
    }

    @Override
    public void onError(HttpException error) {}
}
