/*
 * Answers getAlbums for the comma-separated ids parameter; with no ids parameter it passes null,
 * the same call AlbumAllCommandHandler makes.
 */
package com.belberio.android.sdk.net.server.command.library.album;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class AlbumCommandHandler extends BaseCommandHandler {
	
	public AlbumCommandHandler(Context context) {
		super(context, "AlbumCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getAlbums(ids(uri));
	}
}
