/*
 * Artist row filled from a cursor. Its cover is not read from the cursor but fetched lazily from
 * the local music source and kept on the object.
 */
package com.belberio.android.sdk.media.model;

import android.database.Cursor;

import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.entity.SearchUtils;
import com.belberio.android.sdk.library.DatabaseEntity;
import com.belberio.android.sdk.library.MusicLibrary;
import com.media.model.Artist;

public class ArtistItem extends DatabaseEntity implements Artist {
	protected String name;
	
	protected String cover = null;
	
	public ArtistItem() {
		super();
		this.rowId = 0;
	}
	
	/**
	 * Reads columns 0 id, 1 name (through SearchUtils.sortKey with an "Unknown artist" fallback)
	 * and 2 inherited title.
	 */
	@Override
	public void loadFromCursor(Cursor cursor, boolean isExternal) {
		this.mediaId = cursor.getLong(0);
		String rawName = cursor.getString(1);
		this.name = SearchUtils.sortKey(rawName, "Unknown artist");
		this.title = cursor.getString(2);
	}
	
	// MediaItem methods
	@Override
	public String getName() {
		return String.valueOf(this.mediaId);
	}

	@Override
	public int getDataType() {
		return 101;
	}

	@Override
	public String getCoverUri(int width, int height) {
		// Looks the cover up through source 0 of MusicLibrary, cast to LocalMediaSource. A null
		// answer is not kept, so the lookup repeats on the next call.
		if (this.cover == null) {
			this.cover = ((LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0)).getArtistCover(this.mediaId);
		}
		
		return this.cover;
	}

	// fields
	@Override
	public String getBiography() {
		return this.name;
	}
}
