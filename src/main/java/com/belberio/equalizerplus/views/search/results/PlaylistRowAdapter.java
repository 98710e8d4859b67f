/*
 * Creates and fills playlist rows in the search result list. The holder built in createRowView is
 * stored as the row's tag and read back in bindRowView. bindRowView sets the description text, a
 * pluralized track count and the overflow button's visibility, and loads no cover art.
 */
package com.belberio.equalizerplus.views.search.results;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.library.PlaylistViewHolder;
import com.media.model.Playlist;

class PlaylistRowAdapter extends SearchResultAdapter<Playlist> {

    public PlaylistRowAdapter(SparseArray<SearchResultSection<Playlist>> pages) {
        super(pages);
    }

    @Override
    protected View createRowView(int position, Playlist item, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playlist_library, parent, false);
        convertView.setTag(new PlaylistViewHolder(convertView));
        convertView.setBackgroundResource(R.drawable.bg_row_multi_source_search_result);
        return convertView;
    }

    @Override
    protected void bindRowView(int position, View convertView, Playlist playlist) {
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) convertView.getTag();
        Resources resources = convertView.getResources();

       // getSize both picks the plural form and supplies the number in the text; for example, a
       // size of 1 gives the singular text showing 1.
       String trackCount = resources
                .getQuantityString(
                        R.plurals.row_playlist_library_number_of_tracks,
                        playlist.getSize(),
                        playlist.getSize());

        playlistViewHolder.playlist = playlist;
        playlistViewHolder.name.setText(playlist.getDescription());
        playlistViewHolder.trackCount.setText(trackCount);
        // Only playlists whose id is 0 show the overflow button; the others hide it but keep its
        // space.
        int visibility = (playlistViewHolder.playlist.getId() == 0) ? View.VISIBLE : View.INVISIBLE;
        playlistViewHolder.overflowButton.setVisibility(visibility);
    }
}
