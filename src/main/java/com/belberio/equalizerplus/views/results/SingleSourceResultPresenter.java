/*
 * Base for search result presenters: a FrameLayout that inflates a list, a loader and a no-results
 * view, and leaves adapter setup and item display to subclasses. The constructor stores the source
 * before initViews calls setupListView, so subclasses can use it there. clear shows the loader;
 * addPage then hides it and shows the items when a page succeeds, or shows no-results if the list
 * is still empty.
 */
package com.belberio.equalizerplus.views.results;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.media.source.TrackListChange;
import com.media.source.MusicSource;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.search.SearchResultPresenter;

import java.util.List;

public abstract class SingleSourceResultPresenter<T> extends FrameLayout implements SearchResultPresenter<T> {

    protected final MusicSource source;
    protected ListView listView;
    protected View loader;
    protected View noResults;

    public SingleSourceResultPresenter(Context context, MusicSource source) {
        super(context);
        this.source = source;
        initViews(context);
    }

    protected void initViews(Context context) {
        final View view = inflate(context, R.layout.view_single_source_result_presenter, this);
        listView = (ListView) view.findViewById(R.id.view_single_source_result_presenter_list_view);
        loader = view.findViewById(R.id.view_single_source_result_presenter_loader);
        noResults = view.findViewById(R.id.view_single_source_result_presenter_no_results);

        // Runs inside the superclass constructor, before subclass field initializers; a subclass
        // adapter field must therefore have no initializer, or it would be reset after this call.
        setupListView(this.listView);
    }

    protected abstract void setupListView(ListView listView);

    @Override
    public void addPage(int pageNumber, TrackListChange<T> trackListChange) {
        // A page counts only with status 0 and at least one item; a null, failed or empty page
        // leaves existing results in place and shows no-results only if the adapter holds nothing.
        if (trackListChange != null && trackListChange.getStatus() == 0 && !trackListChange.getItems().isEmpty()) {
            noResults.setVisibility(View.INVISIBLE);
            loader.setVisibility(View.INVISIBLE);
            showResults(trackListChange.getItems());
        } else {
            if (listView.getAdapter().getCount() == 0) {
                noResults.setVisibility(View.VISIBLE);
                loader.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected abstract void showResults(List<T> items);

    @Override
    public void clear() {
        noResults.setVisibility(View.INVISIBLE);
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
