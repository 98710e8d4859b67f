package com.belberio.equalizerplus.adapters;

import com.media.model.Playlist;

public class PlaylistItem {

	/**
	 * Playlist to be displayed
	 */
	protected Playlist playlist;

	/**
	 * Description of the playlist, what will be displayed
	 */
	protected String subtitle;

	/**
	 * Stores the given playlist together with the text shown under its name.
	 */
	public PlaylistItem(Playlist album, String subtitle) {
		this.playlist = album;
		this.subtitle = subtitle;
	}

	/**
	 * Name of the playlist
	 * @return name of the playlist
	 */
	public String getName() {
		// The displayed name is the playlist's description.
		return playlist.getDescription();
	}

	/**
	 * Subtitle of the playlist, such as its number of tracks.
	 * @return subtitle of the playlist
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Underlying playlist associated with this wrapper.
	 * @return playlist associated.
	 */
	public Playlist getPlaylist() {
		return playlist;
	}
}
