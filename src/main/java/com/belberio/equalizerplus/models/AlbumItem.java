package com.belberio.equalizerplus.models;

import com.media.model.Album;

/**
 * An album row of the library with the text shown under it, such as its number of tracks.
 */
public class AlbumItem {

	protected Album album;

	protected String trackCount;

	public AlbumItem(Album album, String trackCount) {
		this.album = album;
		this.trackCount = trackCount;
	}

	public Album getDetails() {
		return album;
	}

	public String getTitle() {
		return album.getTitle();
	}

	public String getDescription() {
		return album.getArtist();
	}

	public String getProductId() {
		return trackCount;
	}
}
