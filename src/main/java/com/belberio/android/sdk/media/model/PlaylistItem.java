/*
 * Playlist row read from a cursor's id and name columns. The processed name serves as title and
 * description, and the numeric media id is its MediaItem name.
 */
package com.belberio.android.sdk.media.model;

import android.database.Cursor;

import com.belberio.android.sdk.entity.SearchUtils;
import com.belberio.android.sdk.library.DatabaseEntity;
import com.media.model.Playlist;

public class PlaylistItem extends DatabaseEntity implements Playlist {
	protected String name;
	
	public PlaylistItem() {
		super();
		this.rowId = 0;
	}
	
	/**
	 * Copies the processed name into the inherited title as well, where the other items read the
	 * title from a column of its own.
	 */
	@Override
	public void loadFromCursor(Cursor cursor, boolean isExternal) {
		this.mediaId = cursor.getLong(0);
		String rawName = cursor.getString(1);
		this.name = SearchUtils.sortKey(rawName, "Unknown playlist");
		this.title = this.name;
	}
	
	// fields
	public String getTitle() {
		return this.name;
	}
	
	/**
	 * Changes only name, so getTitle and getDescription follow it while the inherited title keeps
	 * the loaded value.
	 */
	public void setName(String value) {
		this.name = value;
	}

	// MediaItem methods
	@Override
	public String getName() {
		return String.valueOf(this.mediaId);
	}

	@Override
	public int getDataType() {
		return 103;
	}

	@Override
	public String getCoverUri(int width, int height) {
		return null;
	}

	// Playlist methods
	@Override
	public String getDescription() {
		return this.name;
	}

	/**
	 * Returns the inherited sortKey, which loadFromCursor does not assign.
	 */
	@Override
	public int getSize() {
		return this.sortKey;
	}
}
