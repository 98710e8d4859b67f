/*
 * Splash ad carrying a service id read from the serviceId key, which is null when that key is
 * missing.
 */
package com.belberio.android.sdk.parse.ads.model;

import java.util.Map;

/**
 * Splash ad pointing to a service.
 * 
 */
public class ServiceAd extends SplashAd {
	protected final String serviceId;

	public ServiceAd(Map<String, Object> map) {
		super(map);

		serviceId = (String) map.get("serviceId");
	}

	public String getServiceId() {
		return serviceId;
	}
}
