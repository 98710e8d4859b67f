/*
 * Generic envelope for one slice of a paged JSON result: the items under data, the total count,
 * and the offset at which this slice starts.
 */
package com.belberio.android.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Page<T>
{

	@SerializedName("data")
	private List<T> items;

	@SerializedName("total")
	private int total;

	@SerializedName("offset")
	private int offset;

	public List<T> getItems()
	{
		return items;
	}

	public int getTotal()
	{
		return total;
	}

	public int getOffset()
	{
		return offset;
	}

	@Override
	public String toString()
	{
		return "data size : " + items.size() + "\ntotal : " + total + "\noffset : " + offset;
	}

}
