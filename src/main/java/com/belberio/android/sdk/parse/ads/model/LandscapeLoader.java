package com.belberio.android.sdk.parse.ads.model;

import a.o;
import a.p;

/**
 * Decode the landscape bitmap once its data has been loaded.
 * 
 */
final class LandscapeLoader implements o<byte[], p<Void>> {

	@Override
	public p<Void> then(p<byte[]> task) throws Exception {
		return onLandscapeLoaded(task);
	}

	public p<Void> onLandscapeLoaded(p<byte[]> task) {
		// decode the bitmap
		return p.a(new LandscapeDecodeTask(this));

	}
}
