/*
 * Track version of the base search presenter; it only supplies a TrackRowAdapter, which works on
 * the presenter's shared section array.
 */
package com.belberio.equalizerplus.views.search.results;

import android.content.Context;
import android.util.SparseArray;

import com.media.model.Song;

public class TrackResultPresenter extends BaseSearchResultPresenter<Song> {

    public TrackResultPresenter(Context context) {
        super(context);
    }

    @Override
    protected void initAdapter(SparseArray<SearchResultSection<Song>> pages) {
        this.adapter = new TrackRowAdapter(pages);
    }
}
