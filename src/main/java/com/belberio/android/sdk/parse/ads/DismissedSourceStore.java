/*
 * Keeps a list of dismissed ad sources in private shared preferences. The list is loaded once when
 * the store is built, and the whole list is written back after each dismiss call. On API 11 and up
 * it is stored as a string set; below that it is joined into one comma-separated string under a
 * separate key.
 */
package com.belberio.android.sdk.parse.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Small helper to save which ad sources have been dismissed.
 * 
 */
public class DismissedSourceStore {
	private List<String> dismissedSources;
	private Context context;

	/**
	 * Retrieve an instance of DismissedSourceStore.
	 */
	public static DismissedSourceStore getInstance(Context context) {
		// Each call builds a fresh store that rereads preferences, and only the application
		// context is kept.
		return new DismissedSourceStore(context.getApplicationContext());
	}

	protected DismissedSourceStore(Context context) {
		this.context = context;
		this.loadDismissed(context);
	}

	/**
	 * Add a source to the dismissed sources.
	 * 
	 * @param source
	 *            ad source
	 */
	public void dismiss(String source) {
		dismissedSources.add(source);
		save();
	}

	/**
	 * Load sources that has been dismissed previously.
	 * 
	 * @param context
	 *            context to load sources
	 */
	@SuppressLint("NewApi")
	protected void loadDismissed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("com.belberio.android.sdk.parse.ads.AdsData", Context.MODE_PRIVATE);

		// The string-set key is tried first; if it is absent or the device is older, the
		// comma-joined key is read instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Set<String> retrievedSources = prefs.getStringSet("AdsData.dismissedSourceApi11", null);
			if (retrievedSources != null) {
				dismissedSources = new ArrayList<String>();
				dismissedSources.addAll(retrievedSources);
			}
		}

		if (dismissedSources == null) {
			String rawDismissed = prefs.getString("AdsData.dismissedSourceApi1", null);
			if (rawDismissed != null && !rawDismissed.isEmpty()) {
				// For example "a,b" yields the list [a, b]; a source that itself contains a comma
				// comes back as two entries.
				String[] tokens = rawDismissed.split(",");
				if (tokens.length > 0) {
					dismissedSources = new ArrayList<String>();
					dismissedSources.addAll(Arrays.asList(tokens));
				}
			}
		}

		// prevent null
		if (dismissedSources == null) {
			dismissedSources = new ArrayList<String>();
		}
	}

	/**
	 * Save current dismissed sources.
	 */
	@SuppressLint("NewApi")
	protected void save() {
		SharedPreferences.Editor editor = context.getSharedPreferences("com.belberio.android.sdk.parse.ads.AdsData", Context.MODE_PRIVATE).edit();

		// With an empty list nothing is put, so commit leaves both keys as they were.
		if (dismissedSources.size() > 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The set form drops duplicate sources and their order.
				editor.putStringSet("AdsData.dismissedSourceApi11", new HashSet<String>(dismissedSources));
			} else {
				boolean isFirst = true;
				StringBuilder builder = new StringBuilder();
				for (String dismissed : dismissedSources) {
					if (!isFirst)
						builder.append(",");
					else
						isFirst = false;
					builder.append(dismissed);
				}
				editor.putString("AdsData.dismissedSourceApi1", builder.toString());
			}
		}
		editor.commit();
	}
}
