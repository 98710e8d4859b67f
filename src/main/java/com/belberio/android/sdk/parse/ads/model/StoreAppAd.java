/*
 * Url ad for an app package, whose name must be non-empty at construction. When it has no url of
 * its own, getUrl builds one from the current store's base url and the package name.
 */
package com.belberio.android.sdk.parse.ads.model;

import android.text.TextUtils;

import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.android.sdk.parse.Store;

import java.util.Map;

/**
 * Splash ad pointing to an app package on the store.
 * 
 */
public class StoreAppAd extends UrlAd {
	protected final String packageName;

	public StoreAppAd(Map<String, Object> map) {
		super(map);

		packageName = (String) map.get("package");
		if (TextUtils.isEmpty(packageName)) {
			throw new IllegalArgumentException("Package name can't be empty");
		}
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public String getUrl() {
		Store store = ParseWrapper.getStore();
		if (store == null) {
			throw new IllegalArgumentException("Store can't be null");
		}

		String url;
		// An empty or null own url yields the store base url with the package name appended
		// directly, with no separator added.
		return TextUtils.isEmpty((url = super.getUrl())) ? store.getBaseUrl() + packageName : url;
	}
}
