/*
 * Interface for a grid's adapter: lifecycle calls, refresh, item access, calls taking a song with
 * an index, an album, an artist or a playlist, adding items and passing the scroll state.
 */
package com.belberio.equalizerplus.grid;

import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.MediaItem;
import com.media.model.Playlist;
import com.media.model.Song;

import java.util.List;

public interface GridAdapter {
    void start();
    void stop();
    void release();

    void refresh();

    int getCount();

    Object getItem(int position);

    void setItemAt(Song item, int index);
    void setAlbums(Album item);
    void setArtists(Artist item);
    void setPlaceholder(Playlist item);

    void addItems(List<MediaItem> items);
    void setScrollState(int scrollState);
}
