/*
 * Lists Playlist results through a PlaylistAdapter built from the music source; showResults
 * appends each page, and clear empties the adapter before the base shows the loader. No scroll
 * listener is registered here.
 */
package com.belberio.equalizerplus.views.results;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ListView;

import com.media.model.Playlist;
import com.media.source.MusicSource;
import com.belberio.equalizerplus.adapters.PlaylistAdapter;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ArtistResultsPresenter extends SingleSourceResultPresenter<Playlist> {

    protected PlaylistAdapter adapter;

    public ArtistResultsPresenter(Context context, MusicSource source) {
        super(context, source);
    }

    @Override
    protected void showResults(List<Playlist> items) {
        adapter.addPlaylists(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Emptied first so that a later empty or failed page finds no items and brings up the
        // no-results view.
        adapter.clear();
        adapter.notifyDataSetChanged();
        super.clear();
    }

    @Override
    protected void setupListView(ListView listView) {
        adapter = new PlaylistAdapter(getContext(), source);
        listView.setAdapter(adapter);
    }

}
