package com.belberio.equalizerplus.product;

import android.net.Uri;

import com.media.model.Song;
import com.media.model.TimeFormatter;

/**
 * An audio file outside the library, described by the metadata read from the file. Type 200, so
 * PlayerStateStore (type 100 only) does not persist it.
 */
public class MediaItem implements Song {

	private final String uri;
	private final String title;
	private final String artist;
	private final String album;
	private final long durationMs;
	private int id;
	private String durationText;

	/**
	 * Any value but the uri may be null, as MediaMetadataRetriever gives it.
	 */
	public MediaItem(String uri, String title, String artist, String album, String durationMs) {
		this.uri = uri;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.durationMs = durationMs != null ? Long.parseLong(durationMs) : 0;
	}

	public Uri getUri() {
		return Uri.parse(uri);
	}

	// Song methods (shifted names: getArtist is the title, getAlbum the artist, getPath the album)
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getArtist() {
		return artist;
	}

	@Override
	public String getAlbum() {
		return album;
	}

	@Override
	public long getDuration() {
		return durationMs;
	}

	@Override
	public String getDurationText() {
		if (durationText == null) {
			durationText = TimeFormatter.formatDuration(this);
		}
		return durationText;
	}

	// MediaItem methods
	@Override
	public String getName() {
		return uri;
	}

	@Override
	public int getDataType() {
		return 200;
	}

	@Override
	public String getCoverUri(int start, int end) {
		// No cover outside the library.
		return null;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}
}
