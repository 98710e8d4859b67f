/*
 * Builds one Retrofit MusicApi proxy for a given base URL, with Gson set to read UTC timestamps
 * with milliseconds and the caller's log level.
 */
package com.belberio.android.sdk.network.client;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import com.belberio.android.sdk.network.api.MusicApi;

public class RestClient {

    private MusicApi apiService;

    public RestClient(String host, RestAdapter.LogLevel logLevel) {
        Log.d("RestClient", "RestClient host : " + host);

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(host)
                .setConverter(new GsonConverter(gson))
                .build();

        // The proxy is made once here and reused by every getApiService call.
        apiService = restAdapter.create(MusicApi.class);
    }

    public MusicApi getApiService() {
        return apiService;
    }

}
