/*
 * Retrofit callback for a streamed track response. On success it passes the body stream and its
 * length to a DownloadStreamTask, which writes the stream to disk; on any failure it calls the
 * listener's onComplete. The task reads the fields declared here, so they are package-visible.
 */
package com.belberio.android.sdk.network.download;

import android.os.Handler;

import java.io.InputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.media.source.storage.DownloadListener;

public class DownloadCallback implements Callback<Response>
{

	Handler handler;

	DownloadedFileCache cache;
	DownloadListener listener;
	String trackId;

	public DownloadCallback(String trackId, DownloadListener downloadListener, DownloadedFileCache downloadedFileLruCache)
	{

		this.trackId = trackId;
		this.listener = downloadListener;
		this.cache = downloadedFileLruCache;
		// Bound to the looper of the thread running the constructor, so that thread needs one; the
		// task posts to it.
		this.handler = new Handler();
	}

	@Override
	public void success(Response response, Response response2)
	{
		this.downloadStream(response, response2);
	}

	public void downloadStream(Response response, Response response2)
	{
		try
		{
			long totalLength = response.getBody().length();

			InputStream inputStream = response.getBody().in();

			// Write the body to a file on a background thread
			new DownloadStreamTask(this, totalLength).execute(inputStream);

		} catch (Exception e)
		{
			e.printStackTrace();
			if (this.listener != null)
				this.listener.onComplete();
		}
	}

	@Override
	public void failure(RetrofitError retrofitError)
	{
		if (this.listener != null)
			this.listener.onComplete();

	}
}
