package com.belberio.android.sdk.parse.ads.model;

import android.graphics.BitmapFactory;

import com.parse.ParseException;

import java.util.concurrent.Callable;

/**
 * Asynchronous task to decode the landscape bitmap.
 * 
 */
 class LandscapeDecodeTask implements Callable<Void> {
	final LandscapeLoader loader;

	LandscapeDecodeTask(LandscapeLoader loader) {
		this.loader = loader;
	}

	@Override
	public Void call() throws ParseException {
		return decodeLandscape();
	}

	/**
	 * Executed in background. Loads the picture and prepares the bitmap for UI.
	 * 
	 * @throws ParseException
	 */
	public Void decodeLandscape() throws ParseException {
		byte[] data = SplashAd.landscapeFile.getData();

		if (SplashAd.landscapeBitmap != null) {
			SplashAd.landscapeBitmap.recycle();
			SplashAd.landscapeBitmap = null;
		}
		SplashAd.landscapeBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		return null;
	}
}
