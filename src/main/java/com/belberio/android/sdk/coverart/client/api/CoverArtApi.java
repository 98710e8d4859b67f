/*
 * Declares one cover-art call: a GET to /{type}/{id}, filling both path values from the arguments
 * and decoding the reply into CoverArtResponse.
 */
package com.belberio.android.sdk.coverart.client.api;

import com.belberio.android.sdk.coverart.model.CoverArtResponse;

import retrofit.http.GET;
import retrofit.http.Path;

public interface CoverArtApi {

    @GET("/{type}/{id}")
    CoverArtResponse fetchCoverArt(
            @Path("type") String type,
            @Path("id") String id);
}
