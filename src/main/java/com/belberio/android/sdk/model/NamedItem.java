/*
 * Genre entry with a string id and a display name, deserialized by Gson; getName returns the id
 * and getGenreName returns the name.
 */
package com.belberio.android.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.media.model.Genre;

public class NamedItem implements Genre,Comparable
{
	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	private transient int position;

	@Override
	public int compareTo(Object o) {
		return compareById((NamedItem) o);
	}

	/**
	 * Because getName returns the id, this compares the two ids lexicographically; a null id on
	 * this side throws NullPointerException.
	 */
	public int compareById(final NamedItem other) {
		return this.id.compareTo(other.getName());
	}

	@Override
	public String getGenreName()
	{
		return name;
	}

  @Override
  public String getName() {
    return id;
  }

  @Override
		public int getId()
	{
		return position;
	}

	@Override
	public void setId(int position)
	{
		this.position = position;
	}

	@Override
	public int getDataType()
	{
		return 510;
	}

  @Override
  public String getCoverUri(int start, int end) {
    return null;
  }
}
