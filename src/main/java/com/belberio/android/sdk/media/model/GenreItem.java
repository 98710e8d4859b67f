/*
 * Local genre built straight from a cursor's first two columns, id and name. Its source id is
 * fixed at 0, cannot be changed, and it has no cover.
 */
package com.belberio.android.sdk.media.model;

import android.database.Cursor;

import com.media.model.Playable;

public class GenreItem implements Playable {
	private long id;
	private String name;
	
	public GenreItem(Cursor cursor) {
		this.id = cursor.getLong(0);
		this.name = cursor.getString(1);
	}

	// Fields
	public long getGenreId() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
	// Playable methods
	public String getDataId() {
		return String.valueOf(this.id);
	}

	@Override
	public int getId() {
		return 0;
	}

	/**
	 * Always throws, so code that stamps source ids with setId cannot be applied to a genre item.
	 */
	@Override
	public void setId(int value) {
		throw new UnsupportedOperationException("Can't set the source id of a local genre.");
	}

	@Override
	public int getDataType() {
		return 104;
	}

	@Override
	public String getCoverUri(int width, int height) {
		return null;
	}
}
