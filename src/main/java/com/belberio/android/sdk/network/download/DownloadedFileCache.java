package com.belberio.android.sdk.network.download;

import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;

/**
 * Default LruCache sizing counts one per entry, so maxSize is a number of files, not bytes.
 */
public class DownloadedFileCache extends LruCache<String, File>
{

	/**
	 * Cache of downloaded files; a file is deleted when its entry is removed.
	 *
	 * @param maxSize Cache limit
	 */
	public DownloadedFileCache(int maxSize)
	{
		super(maxSize);
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue)
	{
		super.entryRemoved(evicted, key, oldValue, newValue);
		// Runs on eviction, on remove and when a put replaces an existing key, so re-caching a
		// track deletes its previous file; the log records whether the file still exists.
		if (!(oldValue.exists() && oldValue.delete()))
		{
			Log.d("DownloadedFileLruCache", "entry not removed : " + key + " - " + oldValue.exists());
		} else
		{
			Log.d("DownloadedFileLruCache", "entryRemoved : " + key);
		}
	}
}
