/*
 * Builds a Retrofit RestAdapter for the cover-art service from a caller-supplied converter, HTTP
 * client and log level. It then exposes the generated CoverArtApi proxy through getApi.
 */
package com.belberio.android.sdk.coverart.client;

import com.belberio.android.sdk.coverart.client.api.CoverArtApi;
import com.belberio.android.sdk.http.BaseRestConfig;

import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.client.Client;
import retrofit.converter.Converter;

public class CoverArtClient {

    private CoverArtApi api;

    public CoverArtClient(Converter converter, Client client, LogLevel logLevel) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(BaseRestConfig.getEndpoint("coverart", "http://coverartarchive.org/"))
                .setConverter(converter)
                .setClient(client)
                .build();

        api = adapter.create(CoverArtApi.class);
    }

    public CoverArtApi getApi() {
        return api;
    }
}
