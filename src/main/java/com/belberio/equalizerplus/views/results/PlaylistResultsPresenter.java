/*
 * Lists Song results through a TrackLibraryAdapter, which is built from the context alone and not
 * from the source. The base constructor calls setupListView, which creates the adapter and
 * registers this class for scroll events; showResults appends each page, and clear empties the
 * adapter before the base shows the loader.
 */
package com.belberio.equalizerplus.views.results;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.media.model.Song;
import com.media.source.MusicSource;
import com.belberio.equalizerplus.adapters.TrackLibraryAdapter;

import java.util.List;

@SuppressLint("ViewConstructor")
public class PlaylistResultsPresenter extends SingleSourceResultPresenter<Song> implements AbsListView.OnScrollListener {

    protected TrackLibraryAdapter adapter;

    public PlaylistResultsPresenter(Context context, MusicSource source) {
        super(context, source);
    }

    @Override
    protected void showResults(List<Song> items) {
        adapter.addTracks(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        super.clear();
    }

    @Override
    protected void setupListView(ListView listView) {
        adapter = new TrackLibraryAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Each change of scroll state is passed to the adapter as its cover mode; rows are rebound
        // only when scrolling returns to SCROLL_STATE_IDLE, not when a touch scroll or fling
        // begins.
        if (adapter.getCoverMode() != i) {
            adapter.setCoverMode(i);
            if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }
}
