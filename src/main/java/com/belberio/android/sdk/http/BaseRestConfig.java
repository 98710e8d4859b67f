/*
 * Keeps one lazily built Retrofit setup for the whole process and hands out the web service
 * clients made from it. getInstance picks the subclass once, by the Android version. The converter
 * and the client provider are created on first use through the abstract factory methods, and both
 * clients are built from them with the log level given at construction. Every getter is
 * synchronized on the one instance, so each value is created at most once even when threads race.
 */
package com.belberio.android.sdk.http;

import android.os.Build;

import com.belberio.android.sdk.coverart.client.CoverArtClient;
import com.belberio.android.sdk.musicbrainz.client.MusicBrainzClient;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Shared Retrofit configuration: one converter, one client provider and the clients built from
 * them. RestConfig is used, or LegacyRestConfig before Gingerbread.
 */
public abstract class BaseRestConfig {

    /**
     * Created on the first getInstance call and kept for the life of the process; getInstance
     * never replaces it.
     */
    private static BaseRestConfig instance;

    /**
     * Passed unchanged to every client built here; getInstance always chooses NONE.
     */
    private final RestAdapter.LogLevel logLevel;
    private Converter converter;
    private Client.Provider clientProvider;
    private CoverArtClient coverArtClient;
    private MusicBrainzClient musicBrainzClient;

    BaseRestConfig(RestAdapter.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public static synchronized BaseRestConfig getInstance() {
        if (instance == null) {
            // GINGERBREAD is API level 9, so a device on API 8 gets LegacyRestConfig and API 9 or
            // later gets RestConfig.
            instance = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    ? new LegacyRestConfig(RestAdapter.LogLevel.NONE) : new RestConfig(RestAdapter.LogLevel.NONE);
        }
        return instance;
    }

    /**
     * Endpoint of a web service: the address in the system property
     * "com.belberio.android.sdk.http.endpoint." plus the service name, whose default is the service's own URL.
     */
    public static String getEndpoint(String service, String defaultEndpoint) {
        // When the property is not set, defaultEndpoint comes back unchanged; the property's value
        // is not checked in any way.
        return System.getProperty("com.belberio.android.sdk.http.endpoint." + service, defaultEndpoint);
    }

    static boolean isOkClientAvailable() {
        try {
            // Looking the class up by name means a missing OkHttp library shows up as
            // ClassNotFoundException, answered with false, rather than as a failure when this
            // class is loaded.
            Class.forName("com.squareup.okhttp.OkHttpClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Called at most once per instance, from getConverter.
     */
    public abstract Converter createConverter();

    /**
     * Called at most once per instance, from getClientProvider.
     */
    public abstract Client.Provider createClientProvider();

    public synchronized Converter getConverter() {
        if (converter == null) {
            converter = createConverter();
        }
        return converter;
    }

    public synchronized Client.Provider getClientProvider() {
        if (clientProvider == null) {
            clientProvider = createClientProvider();
        }
        return clientProvider;
    }

    public synchronized CoverArtClient getCoverArtClient() {
        if (coverArtClient == null) {
            // getConverter and getClientProvider lock the same monitor again; Java locks are
            // reentrant, so this nesting cannot deadlock.
            coverArtClient = new CoverArtClient(getConverter(), getClientProvider().get(), logLevel);
        }
        return coverArtClient;
    }

    public synchronized MusicBrainzClient getMusicBrainzClient() {
        if (musicBrainzClient == null) {
            // Shares the converter object with the cover art client, but asks the provider for a
            // Client in a separate get call.
            musicBrainzClient = new MusicBrainzClient(getConverter(), getClientProvider().get(), logLevel);
        }
        return musicBrainzClient;
    }
}
