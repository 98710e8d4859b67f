/*
 * Album version of the base search presenter; it only supplies an AlbumRowAdapter, which shares
 * the presenter's section array so page updates reach the list.
 */
package com.belberio.equalizerplus.views.search.results;

import android.content.Context;
import android.util.SparseArray;

import com.media.model.Album;

public class AlbumResultPresenter extends BaseSearchResultPresenter<Album> {

    public AlbumResultPresenter(Context context) {
        super(context);
    }

    @Override
    protected void initAdapter(SparseArray<SearchResultSection<Album>> pages) {
        this.adapter = new AlbumRowAdapter(pages);
    }
}
