package com.belberio.android.sdk.coverart.model;

/**
 * Cupboard entity of CoverArtDatabase: the downloaded artwork file of an item, keyed by its type
 * (100 track, 101 artist, 102 album) and id.
 */
public class CoverArt {

    public Long _id;
    public long mDataId;
    public int mDataType;
    public String mDataUri;
    public long mTimestampLastUsage;
}
