package com.belberio.android.sdk.network.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Streaming;

public interface TrackStreamApi
{
	/**
	 * Streams the audio of a track.
	 *
	 * @param trackId track identifier
	 * @param cb      callback receiving the raw response
	 */
	@GET("/musicnetwork/v1/track/{id}/stream")
	@Streaming
	void getTrackStream(@Path("id") String trackId, Callback<Response> cb);
}
