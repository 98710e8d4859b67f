/*
 * Handles a tap on a recent-activity grid cell by reading the item at that position and passing it
 * to the adapter method that matches its runtime type: Song, Album, Artist or Playlist.
 */
package com.belberio.equalizerplus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.model.Song;

/**
 * Gives an indication of what item is selected.
 */
class RecentActivityItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The recent activity fragment.
     */
    private final RecentActivityFragment recentFragment;

    /**
     * @param fragment the recent activity fragment
     */
    RecentActivityItemClickListener(RecentActivityFragment fragment) {
        recentFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        final Object item = recentFragment.recentAdapter.getItem(position);
        // The checks run in this order, and the first matching type wins. Only songs are passed
        // with their position. An item of any other type, including null, is ignored.
        if (item instanceof Song) {
            recentFragment.recentAdapter.setItemAt((Song) item, position);
        } else if (item instanceof Album) {
            recentFragment.recentAdapter.setAlbums((Album) item);
        } else if (item instanceof Artist) {
            recentFragment.recentAdapter.setArtists((Artist) item);
        } else if (item instanceof Playlist) {
            recentFragment.recentAdapter.setPlaceholder((Playlist) item);
        }
    }
}
