package com.belberio.android.sdk.parse.ads.model;

import java.util.Map;

/**
 * Splash ad pointing to an url.
 * 
 */
public class UrlAd extends SplashAd {
	protected final String url;

	public UrlAd(Map<String, Object> map) {
		super(map);

		url = (String) map.get("url");
	}

	public String getUrl() {
		return url;
	}
}
