/*
 * Holds the id and source common to every ad, read from a map that must contain both keys;
 * subclasses pass their map up through this constructor.
 */
package com.belberio.android.sdk.parse.ads;

import java.util.Map;

/**
 * Base ad definition.
 *
 */
public abstract class BaseAd {
	protected final String id;
	protected final String source;

	public BaseAd(Map<String, Object> map) {
		if (map == null) {
			throw new IllegalArgumentException("map can't be null.");
		}
		if (!map.containsKey("id")) {
			throw new IllegalArgumentException("No id found in the map.");
		}
		if (!map.containsKey("source")) {
			throw new IllegalArgumentException("No source found in the map.");
		}

		// A key that is present with a null value passes the checks above and yields null here.
		id = (String) map.get("id");
		source = (String) map.get("source");
	}

	/**
	 * Retrieve this ad id.
	 * 
	 * @return ad id
	 */
	public String getId() {
		return id;
	}

	public String getSource() {
		return source;
	}
}
