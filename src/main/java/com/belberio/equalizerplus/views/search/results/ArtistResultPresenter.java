/*
 * Artist version of the base search presenter; it only supplies an ArtistRowAdapter, which reads
 * the presenter's shared section array.
 */
package com.belberio.equalizerplus.views.search.results;

import android.content.Context;
import android.util.SparseArray;

import com.media.model.Artist;

public class ArtistResultPresenter extends BaseSearchResultPresenter<Artist> {

    public ArtistResultPresenter(Context context) {
        super(context);
    }

    @Override
    protected void initAdapter(SparseArray<SearchResultSection<Artist>> pages) {
        this.adapter = new ArtistRowAdapter(pages);
    }
}
