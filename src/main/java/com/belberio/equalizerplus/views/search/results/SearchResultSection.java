/*
 * Groups one music source, its display title and its latest result page for the search list. Only
 * the page can change; setPage replaces it when the same source delivers a new page.
 */
package com.belberio.equalizerplus.views.search.results;

import com.media.source.MusicSource;
import com.media.source.TrackListChange;

public class SearchResultSection<T> {

    protected final MusicSource source;
    protected final String title;
    protected TrackListChange<T> page;

    public SearchResultSection(MusicSource source, String title, TrackListChange<T> page) {
        this.source = source;
        this.title = title;
        this.page = page;
    }

    public MusicSource getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public TrackListChange<T> getPage() {
        return page;
    }

    /**
     * Replaces rather than merges, so the section always holds only the most recent page.
     */
    public void setPage(TrackListChange<T> page) {
        this.page = page;
    }
}
