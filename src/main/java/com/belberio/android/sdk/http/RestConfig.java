/*
 * BaseRestConfig variant that supplies a Gson converter and a DefaultClientProvider wrapping one
 * client, picked when createClientProvider runs.
 */
package com.belberio.android.sdk.http;

import com.google.gson.Gson;

import retrofit.RestAdapter.LogLevel;
import retrofit.client.Client;
import retrofit.client.Client.Provider;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

class RestConfig extends BaseRestConfig {

    RestConfig(LogLevel logLevel) {
        super(logLevel);
    }

    @Override
    public Converter createConverter() {
        return new GsonConverter(new Gson());
    }

    @Override
    public Provider createClientProvider() {
        Client defaultClient;
        // Uses OkClient when BaseRestConfig.isOkClientAvailable is true and UrlConnectionClient
        // otherwise, with no API-level check, unlike LegacyRestConfig.
        if (BaseRestConfig.isOkClientAvailable()) {
            defaultClient = OkClientFactory.create();
        } else {
            UrlConnectionClient c = new UrlConnectionClient();
            defaultClient = c;
        }
        return new DefaultClientProvider(this, defaultClient);
    }

}
