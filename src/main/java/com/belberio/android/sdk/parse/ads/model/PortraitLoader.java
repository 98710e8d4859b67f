package com.belberio.android.sdk.parse.ads.model;

import bolts.Continuation;
import bolts.Task;

/**
 * Decode the portrait bitmap once its data has been loaded.
 * 
 */
final class PortraitLoader implements Continuation<byte[], Task<Void>> {

	@Override
	public Task<Void> then(Task<byte[]> task) throws Exception {
		return onPortraitLoaded(task);
	}

	public Task<Void> onPortraitLoaded(Task<byte[]> task) {
		// decode the bitmap
		return Task.callInBackground(new PortraitDecodeTask(this));

	}
}
