/*
 * Parses the display settings shared by all splash ads from a map, using defaults for missing
 * keys, and picks the concrete subclass by a numeric type. The two picture files are static, so
 * constructing an ad replaces whatever files an earlier ad set. loadPictures fetches those files
 * and, through PortraitLoader and LandscapeLoader, decodes them into the static bitmaps that
 * SplashActivity reads. releasePictures cancels the files and frees the bitmaps.
 */
package com.belberio.android.sdk.parse.ads.model;

import bolts.Task;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.belberio.android.sdk.parse.ads.BaseAd;
import com.parse.ParseFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Custom model class for a splash ad.
 * 
 */
public abstract class SplashAd extends BaseAd {
	/**
	 * Static so the background decode tasks and the activity share one pair; each decode recycles
	 * the previous bitmap before replacing it.
	 */
	public static Bitmap landscapeBitmap, portraitBitmap;

	static ParseFile landscapeFile, portraitFile;

	protected final int backgroundColor;
	protected final int bannerColor;
	protected final int bannerTextColor;
	protected final int dismissTextColor;
	protected final int template;
	protected final boolean dismissible;
	protected final String cta;

	public SplashAd(Map<String, Object> map) {
		super(map);

		if (map.containsKey("background")) {
			// Color.parseColor throws IllegalArgumentException for an unrecognised color string,
			// which fails the whole constructor.
			backgroundColor = Color.parseColor((String) map.get("background"));
		} else {
			backgroundColor = Color.BLACK;
		}

		if (map.containsKey("bannerColor")) {
			bannerColor = Color.parseColor((String) map.get("bannerColor"));
		} else {
			bannerColor = Color.TRANSPARENT;
		}

		if (map.containsKey("bannerTextColor")) {
			bannerTextColor = Color.parseColor((String) map.get("bannerTextColor"));
		} else {
			bannerTextColor = Color.BLACK;
		}

		if (map.containsKey("dismissTextColor")) {
			dismissTextColor = Color.parseColor((String) map.get("dismissTextColor"));
		} else {
			dismissTextColor = Color.BLACK;
		}

		if (map.containsKey("template")) {
			// The unboxing cast throws if the key is present with a null or non-Integer value.
			template = (Integer) map.get("template");
		} else {
			template = 0;
		}

		if (map.containsKey("isDismissible")) {
			dismissible = (Boolean) map.get("isDismissible");
		} else {
			dismissible = false;
		}

		if (map.containsKey("cta")) {
			cta = (String) map.get("cta");
		} else {
			cta = null;
		}

		// Missing keys leave these null, and loadPictures then skips them.
		landscapeFile = (ParseFile) map.get("pictureLandscape");
		portraitFile = (ParseFile) map.get("picturePortrait");
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getBannerColor() {
		return bannerColor;
	}

	public int getBannerTextColor() {
		return bannerTextColor;
	}

	public int getDismissTextColor() {
		return dismissTextColor;
	}

	public int getTemplate() {
		return template;
	}

	public boolean isDismissible() {
		return dismissible;
	}

	public String getCta() {
		return cta;
	}

	/**
	 * Load image from the Parse server.
	 */
	public static Task<Void> loadPictures() {
		// Only files that are set get a task; with neither set, the list is empty and whenAll
		// completes at once.
		List<Task<Void>> tasks = new ArrayList<Task<Void>>(2);
		if (portraitFile != null) {
			tasks.add(portraitFile.getDataInBackground().continueWithTask(new PortraitLoader()));
		}

		if (landscapeFile != null) {
			tasks.add(landscapeFile.getDataInBackground().continueWithTask(new LandscapeLoader()));
		}

		return Task.whenAll(tasks);
	}

	/**
	 * Cancel pending picture loads and release the loaded bitmaps.
	 */
	public static void releasePictures() {
		// Files are cancelled before the bitmaps are recycled, and each reference is nulled so a
		// second call does nothing.
		if (landscapeFile != null) {
			landscapeFile.cancel();
			landscapeFile = null;
		}
		if (portraitFile != null) {
			portraitFile.cancel();
			portraitFile = null;
		}

		// Bitmaps
		if (landscapeBitmap != null) {
			landscapeBitmap.recycle();
			landscapeBitmap = null;
		}
		if (portraitBitmap != null) {
			portraitBitmap.recycle();
			portraitBitmap = null;
		}
	}

	/**
	 * Create the appropriate instance of splashAd according to the provided
	 * map.
	 * 
	 * @param map
	 *            map of the ad values.
	 * @return an instance of SplashAd well populated.
	 */
	public static SplashAd createFromMap(Map<String, Object> map) {
		if (!map.containsKey("type"))
			throw new IllegalArgumentException("No type found.");

		SplashAd ad;
		Integer type = (Integer) map.get("type");
		// Type 1 builds StoreItemAd, 2 ServiceAd, 3 UrlAd and 4 StoreAppAd; any other value
		// throws, and a null type throws on unboxing.
		switch (type) {
		case 1:
			ad = new StoreItemAd(map);
		break;
		case 2:
			ad = new ServiceAd(map);
		break;
		case 3:
			ad = new UrlAd(map);
		break;
		case 4:
			ad = new StoreAppAd(map);
		break;
		default:
			throw new IllegalArgumentException("Unknown ad type. Found " + type);
		}

		return ad;
	}
}
