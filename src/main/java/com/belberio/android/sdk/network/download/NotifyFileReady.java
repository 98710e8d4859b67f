/*
 * Runnable that, when run on the owner's handler, passes the given file to the listener's
 * onFileRemoved if a listener is set.
 */
package com.belberio.android.sdk.network.download;

import java.io.File;

class NotifyFileReady implements Runnable
{

	final DownloadCallback owner;
	private File file;

	public NotifyFileReady(DownloadCallback owner, File file)
	{
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void run()
	{
		if (this.owner.listener != null)
			this.owner.listener.onFileRemoved(file);
	}
}
