package com.belberio.android.sdk.search;

import com.belberio.android.sdk.coverart.client.CoverArtClient;
import com.belberio.android.sdk.musicbrainz.client.MusicBrainzClient;
import com.belberio.android.sdk.http.BaseRestConfig;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * This class helps for the instantiation of {@link com.belberio.android.sdk.search.ResultFetcher}.
 * <p/>
 */
public class ResultFetcherBuilder {

    // =============================================================================================
    // Attributes
    // =============================================================================================

    private Converter converter;
    private Client.Provider clientProvider;
    /**
     * The log level is only used when the builder creates its own clients.
     */
    private RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

    private CoverArtClient apiAdapter;
    private MusicBrainzClient searchAdapter;

    // =============================================================================================
    // Methods
    // =============================================================================================

    /**
     * Creates a valid {@link ResultFetcher}. It uses the default configuration provided
     * by {@link com.belberio.android.sdk.http.BaseRestConfig}.
     *
     * @return a valid instance of a {@link ResultFetcher} object.
     */
    public ResultFetcher build() {
        // Defaults are written into the builder's fields, so a second build reuses the same
        // adapters.
        ensureDependencies();
        ResultFetcher obj = new ResultFetcher(apiAdapter, searchAdapter);
        return obj;
    }

    /**
     * Creates the required Retrofit API adapters in case they are not customized.
     * Customized dependencies will take precedence over the default RestConfig.
     */
    private void ensureDependencies() {
        // If either the converter or the client provider was set, both clients are built from
        // those. The missing one is taken from BaseRestConfig instead of using its shared clients.
        boolean customized = false;
        if (converter == null) {
            converter = BaseRestConfig.getInstance().getConverter();
        } else {
            customized = true;
        }

        if (clientProvider == null) {
            clientProvider = BaseRestConfig.getInstance().getClientProvider();
        } else {
            customized = true;
        }

        // An adapter that was set explicitly is always kept as it is.
        if (apiAdapter == null) {
            if (customized) {
                // clientProvider.get() is called separately for each client that is built.
                this.apiAdapter = new CoverArtClient(converter, clientProvider.get(), logLevel);
            } else {
                this.apiAdapter = BaseRestConfig.getInstance().getCoverArtClient();
            }
        }

        if (searchAdapter == null) {
            if (customized) {
                this.searchAdapter = new MusicBrainzClient(converter, clientProvider.get(), logLevel);
            } else {
                this.searchAdapter = BaseRestConfig.getInstance().getMusicBrainzClient();
            }
        }
    }

}
