/*
 * Builds a Retrofit RestAdapter for MusicBrainz from a caller-supplied converter, client and log
 * level, and exposes the generated MusicBrainzApi proxy. The endpoint comes from
 * BaseRestConfig.getEndpoint, called with the key "musicbrainz" and the musicbrainz.org URL.
 */
package com.belberio.android.sdk.musicbrainz.client;

import com.belberio.android.sdk.http.BaseRestConfig;
import com.belberio.android.sdk.musicbrainz.client.api.MusicBrainzApi;

import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.client.Client;
import retrofit.converter.Converter;

public class MusicBrainzClient {

    private MusicBrainzApi api;

    public MusicBrainzClient(Converter converter, Client client, LogLevel logLevel) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(BaseRestConfig.getEndpoint("musicbrainz", "http://musicbrainz.org/"))
                .setConverter(converter)
                .setRequestInterceptor(new JsonFormatInterceptor(this))
                .setClient(client)
                .build();

        api = adapter.create(MusicBrainzApi.class);
    }

    public MusicBrainzApi getApi() {
        return api;
    }
}
