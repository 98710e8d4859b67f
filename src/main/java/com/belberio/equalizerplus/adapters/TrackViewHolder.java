/*
 * Handles one row of the track list: it holds the row's text views and listens for clicks on the
 * row and on its overflow button. A tap on the row plays the list from this track onward. The
 * overflow button opens a popup with the library menu plus a remove entry, and onMenuItemClick
 * sends the choice to PlayerManager or to the local media source. Every action reads the song at
 * position, which TrackAdapter.bindHolder updates whenever the row is rebound.
 */
package com.belberio.equalizerplus.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.media.model.Song;
import com.belberio.equalizerplus.views.PlayerSlidingPanel;

import java.util.ArrayList;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

class TrackViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {
	public TextView title;
	public TextView trackNumber;
	public TextView duration;
	public int position;

	private TrackAdapter adapter;

	public TrackViewHolder(View parent, TrackAdapter adapter) {
		this.adapter = adapter;

		trackNumber = (TextView) parent.findViewById(R.id.row_local_playlist_track_number);
		title = (TextView) parent.findViewById(R.id.row_local_playlist_track_title);
		duration = (TextView) parent.findViewById(R.id.row_local_playlist_track_duration);

		parent.findViewById(R.id.row_local_playlist_track).setOnClickListener(this);
		parent.findViewById(R.id.row_local_playlist_track_overflow_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.row_local_playlist_track:
				playFromHere();
				break;

			case R.id.row_local_playlist_track_overflow_button:
				showPopupMenu(v);
				break;

			// Only the two views wired in the constructor use this listener, so any other view id
			// throws.
			default:
				throw new IllegalArgumentException("View clicked not supported. Found : " + v);

		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean success = true;
		switch (item.getItemId()) {
			case R.id.popup_music_play_next:
				playNext();
				break;

			case R.id.popup_music_play_now:
				playFromHere();
				break;

			case R.id.popup_music_add_to_current_queue:
				addToQueue();
				break;

			case R.id.popup_music_remove_from_playlist:
				removeFromPlaylist();
				break;

			// An unknown item returns false, so the click is reported as not handled.
			default:
				success = false;
				break;
		}

		return success;
	}

	private void showPopupMenu(View anchorView) {
		PopupMenu popupMenu = new PopupMenu(anchorView.getContext(), anchorView);
		popupMenu.getMenuInflater().inflate(R.menu.popup_music_library, popupMenu.getMenu());
		// The remove entry is added after the shared library menu is inflated, with order 500
		// setting its place among the inflated items.
		popupMenu.getMenu().add(Menu.NONE, R.id.popup_music_remove_from_playlist, 500, R.string
				.popup_music_remove_from_playlist);
		popupMenu.setOnMenuItemClickListener(this);

		popupMenu.show();
	}

	private void playNext() {
		Song track = adapter.getItem(position);
		PlayerManager.getInstance().dropTrack(track);
	}

	private void addToQueue() {
		Song track = adapter.getItem(position);
		PlayerManager.getInstance().addTrack(track);
	}

	private void removeFromPlaylist() {
		Song track = adapter.getItem(position);
		// Only MusicItem songs can be removed; any other song throws before the source is touched.
		if (!(track instanceof MusicItem)) {
			throw new IllegalArgumentException("Only local track can be removed from a playlist. Found: " +
					track);
		}

		// The music source at index 0 is cast to LocalMediaSource, and the playlist id is passed
		// as its decimal string.
		LocalMediaSource source = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
		boolean removed = source.removeFromPlaylist(String.valueOf(adapter.playlistId), track);
		// The adapter's list changes only when the source reports a removal, so the rows match
		// what was stored.
		if (removed) {
			adapter.getItems().remove(track);
			adapter.notifyDataSetChanged();
		}
	}

	protected void playFromHere() {
		int numberSongs = adapter.getCount();
		// The new queue holds this track and every track after it. For example, 10 songs with the
		// row at position 3 give songs 3 to 9, which is 7 songs. The queue is replaced before play
		// is called.
		List<Song> playlist = new ArrayList<Song>(numberSongs - position);
		for (int i = position; i < numberSongs; ++i) {
			playlist.add(adapter.getItem(i));
		}
		// update PlayerManager
		PlayerManager.getInstance().setPlaylist(playlist);
		// play
		PlayerManager.getInstance().play();

		// mise a jour interface
		if (title.getContext() instanceof BasePlayerActivity) {
			// attention si il n'y a pas le sliding panel dans le layout
			PlayerSlidingPanel slidingPanel = ((BasePlayerActivity) title.getContext()).getSlidingPanel();
			// The sliding panel expands only when the row's context is a BasePlayerActivity.
			slidingPanel.expand();
		}
	}
}
