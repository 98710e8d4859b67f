/*
 * Playlist version of the base search presenter; it only supplies a PlaylistRowAdapter, which
 * works on the presenter's shared section array.
 */
package com.belberio.equalizerplus.views.search.results;

import android.content.Context;
import android.util.SparseArray;

import com.media.model.Playlist;

public class PlaylistResultPresenter extends BaseSearchResultPresenter<Playlist> {

    public PlaylistResultPresenter(Context context) {
        super(context);
    }

    @Override
    protected void initAdapter(SparseArray<SearchResultSection<Playlist>> pages) {
        this.adapter = new PlaylistRowAdapter(pages);
    }
}
