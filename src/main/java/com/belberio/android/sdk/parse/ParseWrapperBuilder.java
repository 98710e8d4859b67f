package com.belberio.android.sdk.parse;

import bolts.Task;

import android.app.Application;

import com.belberio.android.sdk.parse.events.EventNames;
import com.parse.Parse;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builder pattern for ParseWrapper.
 */
public final class ParseWrapperBuilder
{
    private final Application application;
    private final List<String> tags;
    private Store store;
    private int logLevel;
    private EventNames analyticsApi;
    private String server;

    ParseWrapperBuilder(Application app)
    {
        this.application = app;
        tags = new ArrayList<String>();
        store = Store.GOOGLE_PLAY;
        // Default passed to Parse.setLogLevel when setLogLevel is not called.
        logLevel = Integer.MAX_VALUE;
        analyticsApi = new EventNames();
    }

    /**
     * Add push channels to the list of channels to register.
     *
     * @param tags Tags to add.
     * @return This ParseWrapperBuilder.
     */
    public ParseWrapperBuilder addChannels(Collection<? extends String> tags)
    {
        // The collection is copied into the builder's list; a null collection throws
        // NullPointerException.
        this.tags.addAll(tags);
        return this;
    }

    /**
     * Sets the Parse log level. Defaults to {@link Integer#MAX_VALUE}.
     *
     * @param level The logging level.
     * @return This ParseWrapperBuilder
     */
    public ParseWrapperBuilder setLogLevel(int level)
    {
        logLevel = level;
        return this;
    }

    /**
     * Sets the store the application was downloaded from.
     *
     * @param s The store.
     * @return This ParseWrapperBuilder
     */
    public ParseWrapperBuilder setStore(Store s)
    {
        store = s;
        return this;
    }

    /**
     * Sets the Parse server address.
     *
     * @param url The server's URL.
     * @return This ParseWrapperBuilder
     */
    public ParseWrapperBuilder setServer(String url)
    {
        server = url;
        return this;
    }

    /**
     * Initialize parse account and save the installation to Parse now.
     *
     * @param id The application id to identify the application on Parse.
     * @param clientKey The unique clientKey of the application.
     * @param development Flag exposed through {@link ParseWrapper#isEnabled()}.
     * @return The task saving the installation.
     */
    public Task<Void> initialize(String id, String clientKey, boolean development)
    {
        // Parse must be initialized before the installation is fetched and before the wrapper is
        // created.
        final ParseInstallation installation = setupParse(id, clientKey);
        // Assigned before the save finishes, so the static getters work as soon as this method
        // returns.
        ParseWrapper.instance = new ParseWrapper(application, installation, store, analyticsApi, development);
        // The save is started whether or not updateChannels reported a change.
        return installation.saveInBackground();
    }

    private ParseInstallation setupParse(String id, String clientKey)
    {
        // Setup Parse
        Parse.initialize(new Parse.Configuration.Builder(application).applicationId(id).clientKey(clientKey).server(server).build());
        Parse.setLogLevel(logLevel);

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        ParseWrapper.updateLocale(installation);
        // The store identifier is always a channel, e.g. "android-play" for GOOGLE_PLAY; it is
        // added to the builder's own list, so that list grows on each call.
        tags.add(store.getIdentifier());
        tags.addAll(ParseWrapper.collectInstalledChannels(application));
        // The change flag is ignored because initialize saves the installation anyway.
        ParseWrapper.updateChannels(installation, tags);

        return installation;
    }
}
