/*
 * Answers every playlist by passing null to getPlaylists; handle pages a List result through the
 * offset and limit parameters and answers 404 for null.
 */
package com.belberio.android.sdk.net.server.command.library.playlist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class PlaylistAllCommandHandler extends BaseCommandHandler {
	
	public PlaylistAllCommandHandler(Context context) {
		super(context, "PlaylistCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getPlaylists(null);
	}
}
