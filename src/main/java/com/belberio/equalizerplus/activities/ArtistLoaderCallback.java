/*
 * Fills the artist screen from two kinds of source events: loaded albums go to the activity, and
 * loaded songs go into its adapter, which fetches further pages until the total count is reached.
 */
package com.belberio.equalizerplus.activities;

import com.media.source.TrackListChange;
import com.media.source.SourceCallback;
import com.media.model.Album;
import com.media.model.Song;

class ArtistLoaderCallback extends SourceCallback {
    final ArtistActivity activity;

    ArtistLoaderCallback(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumsLoaded(TrackListChange<Album> change) {
        activity.onAlbumsLoaded(change);
    }

    @Override
    public void onSongsLoaded(TrackListChange<Song> change) {
        // The next request starts at the current result size: with a total of 120 and 50 results,
        // getSongsByArtist asks from offset 50.
        activity.adapter.addTracks(change);
        activity.adapter.notifyDataSetChanged();
        // request the next page while not all the tracks are loaded
        if(change.getTotal()>change.getResultList().size())
            activity.musicSource.getSongsByArtist(change.getName(), change.getResultList().size());
    }

}
