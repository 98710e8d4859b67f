/*
 * Shows search results from several music sources in one list: one section per source id, each a
 * header followed by up to three items, plus a loader and a no-results view. The constructor
 * creates the shared section array and has the subclass build an adapter around it. It then
 * inflates the layout and attaches that adapter. addPage and clear change the same array and then
 * call notifyDataSetChanged, so the adapter always reads the current sections without copying
 * them.
 */
package com.belberio.equalizerplus.views.search.results;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.util.MusicSourceNames;
import com.belberio.equalizerplus.views.search.SearchResultPresenter;
import com.media.model.MediaItem;
import com.media.source.MusicSource;
import com.media.source.TrackListChange;

public abstract class BaseSearchResultPresenter<T extends MediaItem> extends FrameLayout implements SearchResultPresenter<T> {

    protected ListView listView;
    protected View loader;
    protected View noResults;

    /**
     * Keyed by music source id and shared by reference with the adapter, so every change here must
     * be followed by notifyDataSetChanged.
     */
    protected SparseArray<SearchResultSection<T>> pages;
    protected SearchResultAdapter<T> adapter;

    public BaseSearchResultPresenter(Context context) {
        super(context);
        // This runs inside the superclass constructor chain, before any subclass field
        // initializers run, so initAdapter must assign adapter directly and cannot rely on
        // subclass fields.
        initViews(context);
    }

    protected void initViews(Context context) {
        pages = new SparseArray<>();
        // Called before inflation so that a missing adapter fails before any view work is done.
        initAdapter(pages);

        // Subclasses must assign adapter inside initAdapter; setAdapter and every later notify use
        // it.
        if (adapter == null) {
            throw new IllegalStateException("You have to instantiate mAdapter in initAdapter. Found null.");
        }

        View root = inflate(context, R.layout.view_multi_source_result_presenter, this);
        listView = (ListView) root.findViewById(R.id.view_multi_source_result_presenter_list_view);
        loader = root.findViewById(R.id.view_multi_source_result_presenter_loader);
        noResults = root.findViewById(R.id.view_multi_source_result_presenter_no_results);

        listView.setAdapter(adapter);
    }

    protected abstract void initAdapter(SparseArray<SearchResultSection<T>> pages);

    @Override
    public void addPage(int musicSourceId, TrackListChange<T> page) {
        // An empty page switches to the no-results state only when no source has results yet. If
        // sections already exist, the empty page is dropped and any existing section for this
        // source is kept.
        if (page.getItems().size() == 0) {
            if (pages.size() == 0) {
                loader.setVisibility(INVISIBLE);
                noResults.setVisibility(VISIBLE);
            }
        } else {
            loader.setVisibility(INVISIBLE);
            noResults.setVisibility(INVISIBLE);

            // The first non-empty page from a source creates its section, titled with the source's
            // display name; later pages from the same source replace the earlier page instead of
            // adding to it.
            SearchResultSection<T> section = pages.get(musicSourceId);
            if (section == null) {
                MusicSource source = MusicLibrary.getInstance().getMusicSource(musicSourceId);
                String sourceName = MusicSourceNames.getSourceName(getContext(), source);
                section = new SearchResultSection<>(source, sourceName, page);
                pages.put(musicSourceId, section);

                adapter.notifyDataSetChanged();
            } else {
                section.setPage(page);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clear() {
        // The loader and no-results views keep their current visibility here.
        pages.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getView() {
        return this;
    }
}
