/*
 * Downloads track files through per-origin REST clients and keeps them in per-origin file caches.
 * loadFile reduces a track's data URL to scheme, host and port, then finds or creates the
 * DownloadedFileCache for that origin. It returns a cached file if there is one; otherwise it
 * starts a stream request whose DownloadCallback fills the cache and informs the listener, and
 * returns null. Both maps are LRU caches of ten origins.
 */
package com.belberio.android.sdk.network.client;

import android.support.v4.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import com.belberio.android.sdk.network.api.TrackStreamApi;
import com.belberio.android.sdk.network.download.DownloadCallback;
import com.belberio.android.sdk.network.download.DownloadedFileCache;
import com.belberio.android.sdk.model.Track;
import com.media.source.storage.DownloadListener;
import com.media.model.Song;

public class ResponseCache {
    private LruCache<String, TrackStreamApi> apiClients = new LruCache<String, TrackStreamApi>(10);
    private LruCache<String, DownloadedFileCache> fileCache = new LruCache<String, DownloadedFileCache>(10);

    private TrackStreamApi getApiClient(String url) {
        TrackStreamApi api = apiClients.get(url);
        if (api == null) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                    .create();
            api=new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setEndpoint(url)
                    .setConverter(new GsonConverter(gson))
                    .build()
                    .create(TrackStreamApi.class);
            apiClients.put(url, api);
        }
        return api;
    }

    public File loadFile(Song track , DownloadListener callback) {
        File file = null;
        try {
            URI dataUrl = new URI(((Track)track).getDataUrl());
            String host = dataUrl.getHost();
            int port = dataUrl.getPort();
            String url = dataUrl.getScheme()+"://"+host+(port != -1 ? ":"+port : "");
            DownloadedFileCache cache = fileCache.get(url);
            if (cache == null) {
                // A new cache cannot hold the file yet, so the lookup is skipped.
                cache = new DownloadedFileCache(4);
                fileCache.put(url, cache);
            } else {
                file = cache.get(track.getName());
            }

            if (file == null)  {
                getApiClient(url).getTrackStream(track.getName(), new DownloadCallback(track.getName(), callback, cache));
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A malformed URL still completes the listener, and null is returned.
            callback.onComplete();
        }

        return file;
    }
}
