package com.belberio.android.sdk.parse.ads.model;

import java.util.Map;

/**
 * Splash ad pointing to a store item.
 * 
 */
public class StoreItemAd extends SplashAd {
	protected final String storeItemId;

	public StoreItemAd(Map<String, Object> map) {
		super(map);

		storeItemId = (String) map.get("storeItemId");
	}

	public String getStoreItemId() {
		return storeItemId;
	}
}
