package com.belberio.android.sdk.parse.ads.model;

import android.graphics.BitmapFactory;

import com.parse.ParseException;

import java.util.concurrent.Callable;

/**
 * Asynchronous task to decode the portrait bitmap.
 * 
 */
 class PortraitDecodeTask implements Callable<Void> {
	final PortraitLoader loader;

	PortraitDecodeTask(PortraitLoader loader) {
		this.loader = loader;
	}

	@Override
	public Void call() throws ParseException {
		return decodePortrait();
	}

	/**
	 * Executed in background. Loads the picture and prepares the bitmap for UI.
	 * 
	 * @throws ParseException
	 */
	public Void decodePortrait() throws ParseException {
		byte[] data = SplashAd.portraitFile.getData();

		if (SplashAd.portraitBitmap != null) {
			SplashAd.portraitBitmap.recycle();
			SplashAd.portraitBitmap = null;
		}
		SplashAd.portraitBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		return null;
	}
}
