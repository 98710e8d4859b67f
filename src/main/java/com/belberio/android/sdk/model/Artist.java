/*
 * Artist model filled by Gson or by load from a cursor row; getName returns the id as text and
 * getBiography returns the artist's name.
 */
package com.belberio.android.sdk.model;

import android.database.Cursor;

import com.belberio.android.sdk.mediacache.MediaQueryUtils;
import com.belberio.android.sdk.net.util.PathUtils;
import com.google.gson.annotations.SerializedName;

public class Artist extends MediaItem implements com.media.model.Artist
{

	@SerializedName("name")
	private String name;

	@SerializedName("cover")
	private String cover;

	@SerializedName("nbTrack")
	private int nbTrack;

	@Override
	public String getBiography() {
		return this.name;
	}

  @Override
  public String getCoverUri(int start, int end) {
    return cover;

  }

  @Override
	public int getDataType()
	{
		return 501;
	}

	@Override
  public String getName()
	{
		return String.valueOf(id);
	}

	@Override
	public String toString()
	{
		return "id : " + id + "\nname : " + name;
	}

	/**
	 * Column 0 is the id, 1 the name (null becomes "Unknown artist") and 2 the sort key, with no
	 * artist column as Album has; the offline flag is not stored.
	 */
	@Override
	public void load(final Cursor item, final boolean offline, final String path)
	{
		id = item.getLong(0);
		name = MediaQueryUtils.valueOrDefault(item.getString(1), "Unknown artist");
		sortKey = item.getString(2);
		cover = PathUtils.buildPath(path, "/musicnetwork/v1/artist/{id}/art", id);
	}

	@Override
	public void setCount(int nbTracks)
	{
		this.nbTrack = nbTracks;
	}
}
