/*
 * Answers every album by passing null to getAlbums; handle pages a List result through the offset
 * and limit parameters and answers 404 for null.
 */
package com.belberio.android.sdk.net.server.command.library.album;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class AlbumAllCommandHandler extends BaseCommandHandler {
	
	public AlbumAllCommandHandler(Context context) {
		super(context, "AlbumAllCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getAlbums(null);
	}
}
