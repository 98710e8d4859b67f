/*
 * Album model filled either by Gson from JSON fields or from a cursor row through load, and
 * exposed through the com.media.model.Album interface. The album name reaches callers through
 * getTitle, while getName returns the numeric id as text, so id 42 gives "42".
 */
package com.belberio.android.sdk.model;

import android.database.Cursor;

import com.belberio.android.sdk.mediacache.MediaQueryUtils;
import com.belberio.android.sdk.net.util.PathUtils;
import com.google.gson.annotations.SerializedName;

public class Album extends MediaItem implements com.media.model.Album
{

	@SerializedName("artistName")
	private String artistName;

	@SerializedName("cover")
	private String cover;

	@SerializedName("name")
	private String name;

	@SerializedName("nbTrack")
	private int nbTrack;

	private transient boolean fromCache;

	@Override
	public int getDataType()
	{
		return 502;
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
  public int getTrackCount()
	{
		return this.nbTrack;
	}

	@Override
	public String getArtist()
	{
		return this.artistName;
	}

	@Override
	public String toString()
	{
		return "id : " + id + "\nname : " + name;
	}

	/**
	 * Reads columns 0 to 3 as id, name, artist name and sort key, and a null name becomes "Unknown
	 * album". The cover is built from path, the album art route and the id, so the id must already
	 * be read when it is built.
	 */
	@Override
	public void load(final Cursor item, final boolean offline, final String path)
	{
		id = item.getLong(0);
		name = MediaQueryUtils.valueOrDefault(item.getString(1), "Unknown album");
		artistName = item.getString(2);
		sortKey = item.getString(3);
		cover = PathUtils.buildPath(path, "/musicnetwork/v1/album/{id}/art", id);

		fromCache = offline;
	}

	@Override
	public void setCount(int nbTracks)
	{
		this.nbTrack = nbTracks;
	}
}
