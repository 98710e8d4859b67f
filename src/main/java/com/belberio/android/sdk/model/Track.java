/*
 * Song model filled by Gson or by load from a cursor row, carrying artist and album ids and names,
 * the duration, the art and stream URLs, and whether it can be streamed. The duration text is
 * formatted lazily and kept once computed.
 */
package com.belberio.android.sdk.model;

import android.database.Cursor;

import com.belberio.android.sdk.mediacache.MediaQueryUtils;
import com.belberio.android.sdk.net.util.PathUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.media.model.TimeFormatter;

public class Track extends MediaItem implements com.media.model.Song
{
	private static final Gson gson = new Gson();

	@SerializedName("artistName")
	private String artistName;

	@SerializedName("artistId")
	private long artistId;

	@SerializedName("cover")
	private String cover;

	@SerializedName("albumId")
	private long albumId;

	@SerializedName("albumName")
	private String albumName;

	@SerializedName("dataUrl")
	private String dataUrl;

	@SerializedName("name")
	private String name;

	@SerializedName("streamable")
	private boolean streamable;

	private transient String durationText;

	private transient boolean offline;

	private transient String format;

	@SerializedName("duration")
	private long duration;

	@Override
	public String getAlbum()
	{
		return albumName;
	}

	@Override
	public int getDataType()
	{
		return 500;
	}

	@Override
  public String getName()
	{
		return String.valueOf(id);
	}

	@Override
	public String getTitle()
	{
		return this.name;
	}

  @Override
  public String getCoverUri(int start, int end) {
    return cover;
  }

  @Override
	public String getArtist()
	{
		return this.artistName;
	}

	@Override
	public long getDuration()
	{
		return duration;
	}

	/**
	 * Formats on the first call and caches the result; duration is cast to int before formatting,
	 * and load does not clear the cached text.
	 */
	@Override
	public String getDurationText()
	{
		if (durationText == null)
		{
			durationText = TimeFormatter.formatDuration((int) duration);
		}

		return durationText;
	}

	@Override
	public void setCount(int nbTracks)
	{
	}

	@Override
	public String toString()
	{
		return "id : " + id + "\nname : " + name;
	}

	/**
	 * Reads columns 0 to 8 as id, name, format, duration, artist name, artist id, album name,
	 * album id and sort key; a null name becomes "Unknown music". Both URLs come from path, a
	 * track route and the id.
	 */
	@Override
	public void load(final Cursor item, final boolean offline, final String path)
	{
		id = item.getLong(0);
		name = MediaQueryUtils.valueOrDefault(item.getString(1), "Unknown music");

		format = item.getString(2);
		duration = item.getInt(3);

		artistName = item.getString(4);
		artistId = item.getLong(5);

		albumName = item.getString(6);
		albumId = item.getLong(7);

		cover = PathUtils.buildPath(path, "/musicnetwork/v1/track/{id}/art", id);
		dataUrl = PathUtils.buildPath(path, "/musicnetwork/v1/track/{id}/stream", id);
		this.offline = offline;

		sortKey = item.getString(8);

		// Only a format whose PathUtils.lastSegment is "mp3" sets streamable; any other value, or
		// null, leaves the flag as it was.
		final String extension = PathUtils.lastSegment(format);
		if (extension != null && extension.equals("mp3"))
		{
			streamable = true;
		}
	}

	public long getAlbumId()
	{
		return albumId;
	}

	public long getArtistId()
	{
		return artistId;
	}

	public String getDataUrl()
	{
		return dataUrl;
	}

	public boolean isStreamable()
	{
		return streamable;
	}
}
