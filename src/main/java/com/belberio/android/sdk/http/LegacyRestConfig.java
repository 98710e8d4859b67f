/*
 * BaseRestConfig variant that supplies a Gson converter and a LegacyClientProvider. The provider's
 * client is picked once, when createClientProvider runs, from what the device offers.
 */
package com.belberio.android.sdk.http;

import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.android.AndroidApacheClient;
import retrofit.client.Client;
import retrofit.client.Client.Provider;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

class LegacyRestConfig extends BaseRestConfig {

    LegacyRestConfig(RestAdapter.LogLevel logLevel) {
        super(logLevel);
    }

    @Override
    public Converter createConverter() {
        return new GsonConverter(new Gson());
    }

    @Override
    public Provider createClientProvider() {
        Client client;
        // OkClient is used when BaseRestConfig.isOkClientAvailable reports true. Otherwise API
        // levels below 9 get AndroidApacheClient, and level 9 or later gets UrlConnectionClient.
        if (BaseRestConfig.isOkClientAvailable()) {
            client = OkClientFactory.create();
        } else {
            client = android.os.Build.VERSION.SDK_INT < 9? new AndroidApacheClient(): new UrlConnectionClient();
        }
        return new LegacyClientProvider(this, client);
    }

}
