/*
 * Retrofit Client.Provider that returns the same Client, given at construction, on every get call;
 * the RestConfig reference is stored but not read here.
 */
package com.belberio.android.sdk.http;

import retrofit.client.Client;
import retrofit.client.Client.Provider;

class DefaultClientProvider implements Provider {

    final RestConfig config;
    final Client client;

    DefaultClientProvider(RestConfig config, Client client) {
        this.config = config;
        this.client = client;
    }

    @Override
    public Client get() {
        return client;
    }

}
