/*
 * Copies a response stream into a temp file on a background thread, reporting progress along the
 * way. It then stores the file in the owner's cache under the track id and tells the listener.
 * Listener calls go through onProgressUpdate and onPostExecute, which AsyncTask runs on the UI
 * thread.
 */
package com.belberio.android.sdk.network.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DownloadStreamTask extends AsyncTask<InputStream, Long, File>
{

	final DownloadCallback owner;
	private long totalLength;

	public DownloadStreamTask(DownloadCallback owner, long length)
	{
		super();
		this.owner = owner;
		this.totalLength = length;
	}

	@Override
	protected File doInBackground(InputStream... params)
	{
		// Read the input stream and write it into a file.
		return writeStreamToFile(params);
	}

	@Override
	protected void onPostExecute(File file)
	{

		handleDownloaded(file);
	}

	@Override
	protected void onProgressUpdate(Long... progress)
	{
		reportProgress(progress);
	}

	protected File writeStreamToFile(InputStream... params)
	{
		InputStream inputStream = params[0];
		File file = null;
		OutputStream output = null;
		try
		{
			file = File.createTempFile("tmp" + owner.trackId, ".mp3");
			file.deleteOnExit();

			// Posted before any byte is written, so the listener receives the file while it is
			// still empty.
			owner.handler.post(new NotifyFileReady(owner, file));

			byte[] bytes = new byte[4096];
			int count, j = 0;
			long total = 0;
			output = new FileOutputStream(file);
			while ((count = inputStream.read(bytes)) != -1)
			{
				if (count > 0)
				{
					output.write(bytes, 0, count);
					total += count;
					// j counts reads modulo 10 and is tested before it is incremented, so progress
					// goes out on reads 1, 11, 21 and so on; with 4096-byte reads the first two
					// reports are 4096 and 45056.
					if (j == 0) publishProgress(total); // Notify progress every tenth read
				}
				++j;
				j = j % 10;
			}

			output.close();

		} catch (IOException e)
		{
			e.printStackTrace();
			if (output != null)
			{
				try
				{
					output.close();
				} catch (IOException ignored)
				{
				}
			}
			if (file != null)
				file.delete();
			file = null;
		}

		// Null when the temp file could not be created or a read or write error occurred.
		return file;
	}

	protected void reportProgress(Long[] values)
	{
		if (owner.listener != null)
			owner.listener.onProgress(this.totalLength, values[0]);
	}

	/**
	 * Putting an id that is already cached replaces its entry, and DownloadedFileCache then
	 * deletes the older file.
	 */
	protected void handleDownloaded(File file)
	{
		// Store it in files cache. Avoid downloading it again.
		if (file != null)
			owner.cache.put(owner.trackId, file);
		if (owner.listener != null)
		{
			if (file == null)
			{
				owner.listener.onComplete();
			} else
			{
				owner.listener.onFileStored(file);
			}
		}
	}

	@Override
	protected void onCancelled()
	{
		if (owner.listener != null)
		{
			owner.listener.onComplete();
		}
	}
}
