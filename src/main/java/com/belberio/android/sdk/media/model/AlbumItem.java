/*
 * Album row filled by loadFromCursor. The MediaItem methods expose the numeric media id as the
 * name and a media-store album-art URI as the cover.
 */
package com.belberio.android.sdk.media.model;

import android.database.Cursor;

import com.belberio.android.sdk.entity.SearchUtils;
import com.belberio.android.sdk.library.DatabaseEntity;
import com.media.model.Album;

public class AlbumItem extends DatabaseEntity implements Album {
	protected String albumName;
	protected String artUri;
	protected String artist;
	
	public AlbumItem() {
		super();
		this.rowId = 0;
	}
	
	/**
	 * Reads columns 0 id, 1 album name, 2 artist and 3 inherited title. The art URI joins the
	 * external or internal path, chosen by isExternal, with the id.
	 */
	@Override
	public void loadFromCursor(Cursor cursor, boolean isExternal) {
		this.mediaId = cursor.getLong(0);
		this.albumName = SearchUtils.sortKey(cursor.getString(1), "Unknown album");
		this.artUri = (isExternal ? "content://media/external/audio/albumart/" : "content://media/internal/audio/albumart/")
				+ this.mediaId;
		this.artist = cursor.getString(2);
		this.title = cursor.getString(3);
	}
	
	// fields
	@Override
	public String getTitle() {
		return this.albumName;
	}

	@Override
	public String getArtist() {
		return this.artist;
	}

	// MediaItem methods
	@Override
	public String getName() {
		return String.valueOf(this.mediaId);
	}

	@Override
	public int getDataType() {
		return 102;
	}

	/**
	 * Returns the URI built in loadFromCursor for any size, and null before that call.
	 */
	@Override
	public String getCoverUri(int width, int height) {
		return this.artUri;
	}

	/**
	 * Returns the inherited sortKey, which loadFromCursor does not assign.
	 */
	@Override
	public int getTrackCount() {
		return this.sortKey;
	}
}
