/*
 * Implements GridAdapter by delegating to a RecentActivityAdapter installed on the grid at
 * construction, so each call acts on what the grid displays; the three lifecycle calls do nothing.
 */
package com.belberio.equalizerplus.grid;

import android.content.Context;
import android.os.Build;
import android.widget.GridView;

import com.belberio.equalizerplus.adapters.RecentActivityAdapter;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.MediaItem;
import com.media.model.Playlist;
import com.media.model.Song;

import java.util.List;

/**
 * Binds a RecentActivityAdapter to a GridView and forwards calls to it.
 * */
public class GridAdapterWrapper implements GridAdapter {

    private RecentActivityAdapter adapter;

    /**
     * Package-private: instances come from GridAdapterFactory, which has already checked both
     * arguments for null.
     */
    GridAdapterWrapper(Context ctx, GridView grid) {
        adapter = new RecentActivityAdapter(ctx);
        grid.setAdapter(adapter);
    }

    @Override
    public Object getItem(int i) {
        return adapter.getItem(i);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    @Override
    public void setItemAt(Song item, int reference) {
        // Each set method forwards to the matching play method of the adapter, passing its
        // arguments unchanged.
        adapter.playTrackFrom(item, reference);
    }

    @Override
    public void setAlbums(Album album) {
        adapter.playAlbum(album);
    }

    @Override
    public void setArtists(Artist artist) {
        adapter.playArtist(artist);
    }

    @Override
    public void setPlaceholder(Playlist playlist) {
        adapter.playPlaylist(playlist);
    }

    @Override
    public void addItems(List<MediaItem> items) {
        // addAll is only used from Honeycomb on; older versions add the items one at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adapter.addAll(items);
        } else {
            for (MediaItem item : items) {
                adapter.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return adapter.getCoverMode();
    }

    @Override
    public void setScrollState(int scrollState) {
        // The scroll state becomes the adapter's cover mode.
        adapter.setCoverMode(scrollState);
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
