/*
 * Answers getPlaylists for the comma-separated ids parameter; with no ids parameter it passes
 * null, the same call PlaylistAllCommandHandler makes.
 */
package com.belberio.android.sdk.net.server.command.library.playlist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class PlaylistCommandHandler extends BaseCommandHandler {
	
	public PlaylistCommandHandler(Context context) {
		super(context, "PlaylistCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getPlaylists(ids(uri));
	}
}
