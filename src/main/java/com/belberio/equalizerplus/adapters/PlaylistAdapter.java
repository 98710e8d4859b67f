/*
 * Shows the library's playlists as rows, each with a name and a localized track-count subtitle.
 * addPlaylists wraps each Playlist in a PlaylistItem, with the subtitle worked out once at that
 * point. getView inflates a row and a PlaylistViewHolder only when none can be reused, then
 * bindView fills it. getPlaylist maps a list position back to its Playlist.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.library.PlaylistViewHolder;
import com.media.model.Playlist;
import com.media.source.MusicSource;

import java.util.Collection;

public class PlaylistAdapter extends ArrayAdapter<PlaylistItem> {

	protected final MusicSource library;
	protected Resources resources;

	public PlaylistAdapter(Context context, MusicSource library) {
		// The adapter starts with no items; rows appear only after addPlaylists.
		super(context, R.layout.row_playlist_library);
		resources = context.getResources();
		this.library = library;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflate = LayoutInflater.from(parent.getContext());
			convertView = inflate.inflate(R.layout.row_playlist_library, parent, false);
			PlaylistViewHolder holder = new PlaylistViewHolder(convertView);
			convertView.setTag(holder);

			// Decided when the row is first inflated. The overflow button shows only for source id
			// 0.
			int overflowVisibility = library.getSourceId() == 0 ? View.VISIBLE :
					View.INVISIBLE;
			holder.overflowButton.setVisibility(overflowVisibility);
		}

		bindView((PlaylistViewHolder) convertView.getTag(), position);

		return convertView;
	}

	public void bindView(PlaylistViewHolder holder, int position) {
		PlaylistItem playlistItem = getItem(position);

		holder.playlist = playlistItem.getPlaylist();
		holder.name.setText(playlistItem.getName());

		holder.playlist = playlistItem.getPlaylist();
		int size = playlistItem.getPlaylist().getSize();
		// The count text is hidden for empty playlists. INVISIBLE keeps the view's space in the
		// layout, unlike GONE.
		if (size > 0) {
			holder.trackCount.setVisibility(View.VISIBLE);
			holder.trackCount.setText(playlistItem.getSubtitle());
		} else {
			holder.trackCount.setVisibility(View.INVISIBLE);
		}
	}

	public void addPlaylists(Collection<? extends Playlist> playlists) {
		for (Playlist playlist : playlists) {
			// The subtitle text is fixed here, while bindView reads the size again each time. A
			// playlist whose size later changes keeps its old count text until it is added again.
			String playlistDescription = resources.getQuantityString(
					R.plurals.row_playlist_library_number_of_tracks, playlist.getSize(), playlist.getSize());

			PlaylistItem item = new PlaylistItem(playlist, playlistDescription);
			add(item);
		}
	}

	public Playlist getPlaylist(int position) {
		// An out-of-range position, such as -1 or getCount(), throws an IllegalArgumentException
		// that names the position. It does not reach getItem.
		if (position < 0 || position >= getCount()) {
			throw new IllegalArgumentException("Invalid position. Found " + position);
		}
		return getItem(position).getPlaylist();
	}
}
