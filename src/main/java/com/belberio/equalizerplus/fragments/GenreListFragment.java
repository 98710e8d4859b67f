/*
 * Shows the genres of the music source at index 0 in a list and passes the list's scroll events on
 * to the inherited scrollListener. onCreate picks the source; onCreateView builds the list, binds
 * the adapter through AdapterBinder and fills it once through loadGenres. onResume refreshes the
 * binder and onDestroyView releases it. Nothing in this class reloads the genres while the view
 * exists, so a changed genre set shows only after the view is rebuilt.
 */
package com.belberio.equalizerplus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.media.model.GenreItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.GenreListAdapter;
import com.belberio.equalizerplus.util.AdapterBinder;

import java.util.List;

public class GenreListFragment extends BaseListFragment implements AbsListView.OnScrollListener {

    private LocalMediaSource genreSource;
    private GenreListAdapter genreAdapter;
    private ListView genreListView;
    private AdapterBinder listBinder;

    public GenreListFragment() {
    }


    public static GenreListFragment newInstance() {
        final GenreListFragment fragment = new GenreListFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MusicLibrary musicManager = MusicLibrary.getInstance();
        // The source at index 0 is cast to LocalMediaSource, so a source of another type throws
        // ClassCastException here. A null result leaves genreSource null, loadGenres then skips
        // loading, and only the empty view shows.
        genreSource = (LocalMediaSource) musicManager.getMusicSource(0);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_list_genres, container,
                false);

        genreAdapter = new GenreListAdapter(getContext());

        final View emptyView = contentView.findViewById(R.id.fragment_list_genres_empty_view);
        genreListView = (ListView) contentView.findViewById(R.id.fragment_list_genres_list);
        // The binder is created here because onResume refreshes it and onDestroyView releases it,
        // so both calls need it to exist once the view is built.
        listBinder = AdapterBinder.create(genreListView, genreAdapter);
        genreListView.setEmptyView(emptyView);
        genreListView.setVerticalScrollBarEnabled(true);
        genreListView.setOnScrollListener(this);

        loadGenres();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        listBinder.refresh();
    }

    @Override
    public void onDestroyView() {
        listBinder.release();

        super.onDestroyView();
    }

    /**
     * On scroll state changed listener
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * On scroll listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /*

       GENRE LOADING FUNCTIONS

    */

    /**
     * Load the genres of the local source.
     */
    private void loadGenres() {
        // The adapter is cleared, given the full list from the source and notified once, so the
        // rows are replaced rather than added to when this runs again.
        if (genreSource != null) {
            final List<GenreItem> genreList = genreSource.getGenres();
            genreAdapter.clear();
            genreAdapter.setGenres(genreList);
            genreAdapter.notifyDataSetChanged();
        }
    }
}
