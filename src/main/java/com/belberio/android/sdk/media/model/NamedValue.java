/*
 * Minimal MediaItem that carries a string id and a data type given at construction. The source id
 * starts at 0 and changes only through setId, and there is no cover.
 */
package com.belberio.android.sdk.media.model;

import com.media.model.MediaItem;

public class NamedValue implements MediaItem {
	private String id;
	private int type;
	private int sourceId;

	public NamedValue() {
		this.sourceId = 0;
	}

	public NamedValue(String id, int type) {
		this.id = id;
		this.type = type;
		this.sourceId = 0;
	}

	@Override
	public String getName() {
		return this.id;
	}

	@Override
	public int getId() {
		return this.sourceId;
	}

	@Override
	public void setId(int value) {
		this.sourceId = value;
	}

	@Override
	public int getDataType() {
		return this.type;
	}

	@Override
	public String getCoverUri(int width, int height) {
		return null;
	}
}
