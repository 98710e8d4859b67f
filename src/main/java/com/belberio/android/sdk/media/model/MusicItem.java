/*
 * Song row read from a media-store cursor. loadFromCursor fills the title, path, duration, artist,
 * album and their ids, and the getters expose them through the Song interface. Two values are
 * derived: the cover URI from the album id, and the duration text lazily through TimeFormatter.
 */
package com.belberio.android.sdk.media.model;

import android.database.Cursor;

import com.belberio.android.sdk.entity.SearchUtils;
import com.belberio.android.sdk.library.DatabaseEntity;
import com.google.gson.Gson;
import com.media.model.Song;
import com.media.model.TimeFormatter;

public class MusicItem extends DatabaseEntity implements Song {
	private static final Gson gson = new Gson();
	
	protected String songTitle;
	/**
	 * Not assigned by loadFromCursor, so getTrackNumber returns 0 after a cursor load.
	 */
	protected int trackNumber;
	protected String path;
	protected String album;
	protected Long albumId;
	protected Long artistId;
	protected Long durationMs;
	protected String artist;

	/**
	 * Holds the result of getDurationText; being transient, Gson leaves it out of serialized
	 * output.
	 */
	protected transient String displayName;
	protected String artUri;

	public MusicItem() {
		super();
		this.rowId = 0;
	}
	
	/**
	 * Columns by position: 0 id, 1 song title, 2 path, 3 duration in ms, 4 artist, 5 artist id,
	 * 6 album, 7 album id, 8 inherited title.
	 */
	@Override
	public void loadFromCursor(Cursor cursor, boolean isExternal) {
		this.mediaId = cursor.getLong(0);
		String rawTitle = cursor.getString(1);
		this.songTitle = SearchUtils.sortKey(rawTitle, "Unknown music");
		this.path = cursor.getString(2);
		this.durationMs = cursor.getLong(3);
		this.artist = cursor.getString(4);
		this.artistId = cursor.getLong(5);
		this.album = cursor.getString(6);
		this.albumId = cursor.getLong(7);
		// Always uses the external album-art path with the album id, whatever isExternal says,
		// unlike AlbumItem.
		this.artUri = "content://media/external/audio/albumart/" + this.albumId;
		this.title = cursor.getString(8);
	}

	// fields
	public String getArtist() {
		return this.artist;
	}

	@Override
	public String getAlbum() {
		return this.album;
	}

	public Long getAlbumId() {
		return this.albumId;
	}

	public Long getArtistId() {
		return this.artistId;
	}

	public String getUrl() {
		return this.path;
	}

	/**
	 * Unboxes durationMs, which only loadFromCursor sets, so calling this before a load throws
	 * NullPointerException.
	 */
	public long getDuration() {
		return this.durationMs;
	}

	@Override
	public String getTitle() {
		return this.songTitle;
	}

	public long getTrackNumber() {
		return this.trackNumber;
	}

	@Override
	public String getDurationText() {
		// Formatted on the first call and reused afterwards; a later loadFromCursor does not clear
		// it.
		if (this.displayName == null) {
			this.displayName = TimeFormatter.formatDuration(this);
		}

		return this.displayName;
	}

	// MediaItem methods
	@Override
	public String getName() {
		return String.valueOf(this.mediaId);
	}

	@Override
	public int getDataType() {
		return 100;
	}

	@Override
	public String getCoverUri(int width, int height) {
		return this.artUri;
	}
}
