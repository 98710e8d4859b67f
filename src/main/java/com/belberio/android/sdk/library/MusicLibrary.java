package com.belberio.android.sdk.library;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.belberio.android.sdk.availability.SourceAvailabilityCache;
import com.belberio.android.sdk.availability.SourceAvailabilityCacheBuilder;
import com.belberio.android.sdk.media.loader.MediaLoader;
import com.belberio.android.sdk.media.loader.NetworkSettingsBuilder;
import com.belberio.android.sdk.media.loader.SearchClient;
import com.belberio.android.sdk.network.client.RetryExhaustedListener;
import com.belberio.android.sdk.network.client.RetryPolicy;
import com.belberio.android.sdk.network.client.ServerConnection;
import com.belberio.android.sdk.net.server.service.ServerService;
import com.belberio.android.sdk.net.util.NetworkAvailability;
import com.belberio.android.sdk.net.util.ServiceLauncher;
import com.media.source.MusicSource;
import com.media.source.index.SourceIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;

/**
 * Keeps music sources in one int-keyed map, notifies change listeners, and drops a server source
 * once its connection runs out of retries.
 */
public class MusicLibrary implements RetryExhaustedListener {

    /**
     * Set by LibraryBuilder.build(). Each build replaces the previous instance.
     */
    static MusicLibrary instance = null;

    private Context context = null;
    private boolean networkEnabled = false;
    private boolean enabledFlags[] = null;

    RestAdapter.LogLevel logLevel;
    ServiceConnection serviceConnection;
    SearchClient networkManager;

    /**
     * The current query state.
     */
    private QueryState state;

    /**
     * Source identifiers indexed by priority.
     */
    private Map<Integer, SourceIdentifier> sourceIndexes;

    /**
     * Music sources indexed by priority or source id.
     */
    private Map<Integer, MusicSource> musicSources;

    /**
     * All source change listeners
     */
    private List<MusicSourceListener> changeListeners;

    /**
     * The source availability cache.
     */
    private SourceAvailabilityCache libraryConfig;

    /**
     * Throws IllegalArgumentException until a LibraryBuilder has been built.
     */
    public static MusicLibrary getInstance(){
        if(MusicLibrary.instance == null){
            throw new IllegalArgumentException("Library is not initialized.");
        }
        return MusicLibrary.instance;
    }

    public static LibraryBuilder newBuilder(Context context) {
        Preconditions.checkNotNull("context", context);
        return new LibraryBuilder(context);
    }

    MusicLibrary(final Context context, final RestAdapter.LogLevel logLevel) {

        // Save the context of the application
        Preconditions.checkNotNull("context", context);
        this.context = context;

        this.logLevel = logLevel;

        // QueryState keeps a reference back to this library.
        this.state = new QueryState(this);
        this.sourceIndexes = new HashMap<>();
        this.musicSources = new HashMap<>();
        this.changeListeners = new ArrayList<>();

        // Initialize sources list as enabled
        enabledFlags = new boolean[7];
        // Seven flags, all starting enabled.
        Arrays.fill(enabledFlags, true);
    }

    /*
     *      PUBLIC METHODS
     */
    /*          MEDIA SOURCES         */
    /**
     * Add a new music source to the library
     * Open the source context and store it in index
     */
    public void addSource(final MusicSource musicSource, int priority) {

        Preconditions.checkNotNull("MusicSource", musicSource);

        // Keyed by priority. A source added under an existing priority replaces the previous one,
        // and no onSourceRemoved event is sent for it.
        this.musicSources.put(priority, musicSource);
        // Attached right away. A later initialize() attaches every registered source again.
        musicSource.attach(context);

        // Listeners are told after attach, with the priority passed as the index.
        for (MusicSourceListener listener : changeListeners) {
           listener.onSourceAdded(musicSource, priority);
        }
    }

    /**
     * Remove a source from the library according to it's priority
     */
    public void removeSource(int sourceIndex) {

        // The key is the one used when adding: the priority for addSource(source, priority), or
        // the source id otherwise. Listeners are notified only when a source was actually removed.
        MusicSource musicSource = this.musicSources.remove(sourceIndex);
        if (musicSource != null) {
            for (MusicSourceListener listener : changeListeners) {
                listener.onSourceRemoved(musicSource, sourceIndex);
            }
        }
    }

    /**
     * Add a source indexed by its own source id, without attaching it.
     */
    public void addSource(final MusicSource musicSource) {

        Preconditions.checkNotNull("musicSource", musicSource);
        // The source id shares one key space with the priorities of the other addSource, so the
        // two can overwrite each other.
        int index = musicSource.getSourceId();

        // Not attached here. LibraryBuilder.build() calls initialize() afterwards, which attaches
        // it.
        this.musicSources.put(index, musicSource);

        for (MusicSourceListener listener : changeListeners) listener.onSourceAdded(musicSource, index);
    }

    /**
     * Start and bind the server service.
     */
    private void bindNetworkService(Context context, int sourceId) {

        // Without a network nothing is started or bound. A later connectNetworkSource call tries
        // the bind again.
        if (NetworkAvailability.isAvailable(context)) {

            ServiceLauncher.start(context.getApplicationContext());

            // Once the service connects, the connector creates networkManager and calls
            // connectNetworkSource again.
            serviceConnection = new ServiceConnector(this, context, sourceId);
            Intent intent = new Intent(context.getApplicationContext(), ServerService.class);
            // Flags of 0 mean the bind does not create the service. ServiceLauncher.start above
            // has already started it.
            context.bindService(intent, serviceConnection, 0);
        }
    }

    /**
     * @exception  IllegalStateException when the network source is not enabled
     *
     * If a network manager exists, pass the source id to it;
     * otherwise bind the server service first.
     */
    public void connectNetworkSource(int sourceId) {

        // Checked before anything else. Throws IllegalStateException while network sources are
        // disabled.
        networkEnabled = new NetworkSettingsBuilder().setContext(context).build().isEnabled();
        if (!this.networkEnabled) {
            throw new IllegalStateException(
                    "NetworkSource isn't available in your country or you didn't call enableNetworkSourceDiscovery() method");
        }

        // This is the second step, after ServiceConnector has created networkManager. The first
        // call only binds.
        if (networkManager != null) {
            networkManager.setRefreshInterval(sourceId);

        } else {

            bindNetworkService(context, sourceId);
        }
    }

    /**
     * An identifier added under an existing priority replaces the older one.
     */
    public void addSourceIdentifier(SourceIdentifier identifier, int priority) {
        sourceIndexes.put(priority, identifier);
    }

    /**
     * Build the availability cache and attach all music sources.
     */
    final void initialize()  {

        // Initialize the configuration
        libraryConfig = new SourceAvailabilityCacheBuilder()
                .setContext(context)
                .setLogLevel(logLevel)
                .setDebug(true)
                .build();

        // Attach music sources (also for refresh)
        for (MusicSource source : musicSources.values()) {
            // Sources added through addSource(source, priority) before this point were already
            // attached and are attached a second time here.
            source.attach(context);
        }
    }

    /**
     * @return MediaLoader
     */
    public MediaLoader addServerSource(final ServerConnection server, final int sourceId) {
        // Registered with its own source id as the priority, and attached immediately.
        MediaLoader musicSource = SearchClient.create(context, server, sourceId);
        addSource(musicSource, musicSource.getSourceId());
        return musicSource;
    }

    /**
     * Returns a new list, so callers can change it without affecting the library. The order
     * follows the HashMap, not priority.
     */
    public List<MusicSource> getMusicSources() {
        List<MusicSource> list = new ArrayList<MusicSource>();
        for (Map.Entry<Integer, MusicSource> entry : musicSources.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Returns null when no source has this key.
     */
    public MusicSource getMusicSource(int sourceId) {
        return musicSources.get(sourceId);
    }

    public void addChangeListener(final MusicSourceListener listener) {
        // Duplicates are ignored. Null is not rejected.
        if(!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeChangeListener(final MusicSourceListener listener) {
        changeListeners.remove(listener);
    }


    /**
     * Callback when retry is exhausted on the server connection
     *
     * @param connection here we have feedback on the connection which has reached the retry count
     */
    @Override
    public void onRetryExhausted(ServerConnection connection) {

        // Remove server source when the retry limit has been reached
        for (MusicSource musicSource : musicSources.values()) {
            // Only MediaLoader sources are checked. Their service provider is cast to RetryPolicy,
            // so any other provider type throws ClassCastException.
            if (musicSource instanceof MediaLoader &&
                    ((RetryPolicy) ((MediaLoader) musicSource).getServiceProvider()).getServer().equals(connection)) {
                removeSource(musicSource.getSourceId());
                // Stops at the first match. removeSource changes musicSources, and continuing to
                // iterate its values would throw ConcurrentModificationException.
                break;
            }
        }
    }
}
