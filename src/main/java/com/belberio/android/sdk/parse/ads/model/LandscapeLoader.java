package com.belberio.android.sdk.parse.ads.model;

import bolts.Continuation;
import bolts.Task;

/**
 * Decode the landscape bitmap once its data has been loaded.
 * 
 */
final class LandscapeLoader implements Continuation<byte[], Task<Void>> {

	@Override
	public Task<Void> then(Task<byte[]> task) throws Exception {
		return onLandscapeLoaded(task);
	}

	public Task<Void> onLandscapeLoaded(Task<byte[]> task) {
		// decode the bitmap
		return Task.callInBackground(new LandscapeDecodeTask(this));

	}
}
