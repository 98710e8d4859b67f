package com.belberio.android.sdk.library;

import android.content.Context;

import com.media.source.MusicSource;
import com.media.source.index.SourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 *  Configure and create a {@link MusicLibrary}.
 */
public class LibraryBuilder {


    private Context context;
    private List<MusicSource> sources;
    private List<SourceIdentifier> indexes;
    /**
     * Stays null unless setLogLevel is called, and is passed to the library as is.
     */
    private RestAdapter.LogLevel logLevel;

    LibraryBuilder(Context context) {
        this.context = context;
        this.sources = new ArrayList<>();
        this.indexes = new ArrayList<>();
    }

    /**
     * Set the Retrofit logging level.
     */
    public LibraryBuilder setLogLevel(RestAdapter.LogLevel logLevel) {
        Preconditions.checkNotNull("logLevel", logLevel);
        this.logLevel = logLevel;
        return this;
    }

    /**
     * Add a media source to the library to be open on library creation
     */
    public LibraryBuilder addSource(MusicSource musicSource) {
        Preconditions.checkNotNull("musicSource", musicSource);
        this.sources.add(musicSource);
        return this;
    }

    /**
     * Create the library
     */
    public MusicLibrary build() {

        // Create the library
        MusicLibrary library = new MusicLibrary(this.context, this.logLevel);

        // Create all declared sources
        for (int i = 0, count = this.sources.size(); i < count; i++) {
            // Each source is keyed by its own id and is not attached yet. initialize() below
            // attaches it.
            library.addSource(this.sources.get(i));
        }
        for (int i = 0, count = this.indexes.size(); i < count; i++) {
            SourceIdentifier index = this.indexes.get(i);
            library.addSourceIdentifier(index, index.getPriority());
        }
        // Runs after all sources are added, so every source registered by id is attached here.
        library.initialize();
        // Each build replaces the global instance returned by MusicLibrary.getInstance().
        MusicLibrary.instance=library;
        return MusicLibrary.instance;
    }
}
