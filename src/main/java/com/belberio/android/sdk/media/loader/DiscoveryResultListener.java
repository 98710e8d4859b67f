/*
 * Forwards a retry-exhausted server to the SearchClient's own listener, but only if that server's
 * reported name is still pending.
 */
package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.network.client.RetryExhaustedListener;
import com.belberio.android.sdk.network.client.ServerConnection;

class DiscoveryResultListener implements RetryExhaustedListener {

    final SearchClient owner;

    DiscoveryResultListener(SearchClient owner) {
        this.owner = owner;
    }

    @Override
    public void onRetryExhausted(ServerConnection server) {
        String id = server.getResult().getName();
        // remove returns false for a name no longer listed, so each pending name is forwarded once
        // at most.
        if (owner.pendingUrls.remove(id))
            owner.listener.onRetryExhausted(server);
    }
}
