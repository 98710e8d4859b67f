package com.belberio.android.sdk.library;

import com.media.model.Song;

import java.util.ArrayList;
import java.util.List;

/*
 * This session stores the current state of the track list.
 */
public class QueryState {

    /**
     * The owning library instance
     */
    final MusicLibrary library;

    /**
     * The songs found by the search or browse operation
     * (unfiltered).
     */
    private List<Song> songs;

    /**
     * The query string for a search operation only, or null.
     */
    private String query;

    /**
     * The current position
     */
    private int position;

    /**
     * Current filtering string
     */
    private String filter;

    public QueryState(MusicLibrary library) {

        this.library = library;
        this.songs = new ArrayList<>();
        // Position -1 means no current position. The song list starts empty, and query and filter
        // stay null until set.
        this.position = -1;
        this.query = null;
        this.filter = null;
    }


}
