package com.media.source.storage;

import com.media.source.MusicSource;

/**
 * Media source that can store files locally.
 */
public abstract class CachedMusicSource extends MusicSource {

    /**
     * Passes the id straight to MusicSource, which uses it as the source key.
     */
    public CachedMusicSource(int sourceId) {
        super(sourceId);
    }


 }
