/*
 * Retrofit request interceptor that adds the query parameter fmt=json to every outgoing request;
 * intercept does not read the MusicBrainzClient it holds.
 */
package com.belberio.android.sdk.musicbrainz.client;

import retrofit.RequestInterceptor;

class JsonFormatInterceptor implements RequestInterceptor {

    final MusicBrainzClient client;

    JsonFormatInterceptor(MusicBrainzClient client) {
        this.client = client;
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        requestFacade.addQueryParam("fmt", "json");
    }
}
