/*
 * Counts failures for one server connection and tells a listener once they pass the limit of five;
 * reset clears the count after a success.
 */
package com.belberio.android.sdk.network.client;

import android.content.Context;

import com.media.source.storage.Cacheable;

public class RetryPolicy implements Cacheable {

    private Context context;
    private ServerConnection server;
    private int maxRetries = 5;
    private int retryCount = 0;
    private RetryExhaustedListener listener;

    public RetryPolicy(Context context, ServerConnection server) {
        init(context, server, maxRetries);
    }

    private void init(Context context, ServerConnection server, int maxRetries) {
        this.context = context;
        this.server = server;
        this.maxRetries = maxRetries;
    }

    public ServerConnection getServer() {
        return server;
    }

    // Notifies the listener once the failures exceed the allowed number of retries.
    public void recordFailure() {
        ++retryCount;

        // With a limit of 5, the sixth failure since the last reset calls the listener, and every
        // further failure calls it again.
        if (retryCount> maxRetries && listener != null) {
            listener.onRetryExhausted(server);
        }
    }

    public void reset() {
        retryCount = 0;
    }

    public void setListener(RetryExhaustedListener callback) {
        listener = callback;
    }
}
