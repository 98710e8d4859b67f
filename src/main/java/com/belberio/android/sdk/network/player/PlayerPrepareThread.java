/*
 * Background thread that loads a path or URL into the owner's MediaPlayer and starts asynchronous
 * preparation, reporting any exception through onError.
 */
package com.belberio.android.sdk.network.player;

class PlayerPrepareThread extends Thread
{
	final NetworkPlayer owner;
	final String url;

	PlayerPrepareThread(NetworkPlayer owner, String dataUrl)
	{
		this.owner = owner;
		this.url = dataUrl;
	}


	@Override
	public void run()
	{
		try
		{
			synchronized (owner.mediaPlayer)
			{
				// Reset returns the player to idle, where setDataSource is allowed.
				owner.mediaPlayer.reset();
				owner.mediaPlayer.setDataSource(this.url);
				owner.mediaPlayer.prepareAsync();
			}
		} catch (Exception e)
		{
			owner.onError(owner.mediaPlayer, 0, 0);
			e.printStackTrace();
		}
	}
}
