package com.belberio.android.sdk.parse.ads.model;

import a.o;
import a.p;

/**
 * Decode the portrait bitmap once its data has been loaded.
 * 
 */
final class PortraitLoader implements o<byte[], p<Void>> {

	@Override
	public p<Void> then(p<byte[]> task) throws Exception {
		return onPortraitLoaded(task);
	}

	public p<Void> onPortraitLoaded(p<byte[]> task) {
		// decode the bitmap
		return p.a(new PortraitDecodeTask(this));

	}
}
