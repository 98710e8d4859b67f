/*
 * Lists the tracks of one playlist, numbered from 1, using the listviewanimations ArrayAdapter. A
 * TrackViewHolder is created once for each inflated row and kept in its tag. bindHolder sets its
 * texts and the row position that the holder's click actions use. The holder also reads playlistId
 * when it removes a track from the stored playlist.
 */
package com.belberio.equalizerplus.adapters;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.media.model.Song;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TrackAdapter extends ArrayAdapter<Song> {

	long playlistId;

	/**
	 * Adapter displaying the tracks of a playlist, with stable ids.
	 */
	public TrackAdapter(long playlistId) {
		super();
		this.playlistId = playlistId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.row_local_playlist_track, parent, false);

			initHolder(convertView);
		}

		bindHolder((TrackViewHolder) convertView.getTag(), position);

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the song's hashCode, not its position, so with stable ids the list
		// follows a song while rows move or are removed.
		return getItem(position).hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public List<Song> getTracks() {
		List<Song> tracks = new ArrayList<Song>(getCount());
		for (int i = 0; i < getCount(); i++) {
			tracks.add(getItem(i));
		}

		return tracks;
	}

	@SuppressLint("NewApi")
	public void addTracks(List<? extends Song> tracks) {
		// From Honeycomb on, the whole list goes in one addAll call; older versions add the tracks
		// one at a time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			addAll((Collection) tracks);
		} else {
			for (Song track : tracks) {
				add(track);
			}
		}
	}

	private void initHolder(View parent) {
		TrackViewHolder holder = new TrackViewHolder(parent, this);
		parent.setTag(holder);
	}

	private void bindHolder(TrackViewHolder holder, int position) {
		Song track = getItem(position);
		holder.title.setText(track.getTitle());
		// Numbers start at 1: the song at position 0 shows "1".
		holder.trackNumber.setText(String.valueOf(position + 1));
		holder.duration.setText(track.getDurationText());
		// Kept so that clicks on a recycled row act on the song the row is showing now.
		holder.position = position;
	}
}
