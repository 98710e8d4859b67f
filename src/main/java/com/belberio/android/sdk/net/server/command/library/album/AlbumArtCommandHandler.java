/*
 * Answers the art of the album whose id is the fourth path segment; handle sends a File or
 * InputStream as binary and a malformed id as 400.
 */
package com.belberio.android.sdk.net.server.command.library.album;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class AlbumArtCommandHandler extends BaseCommandHandler {
	
	public AlbumArtCommandHandler(Context context) {
		super(context, "AlbumArtCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getAlbumArt(id(uri));
	}
}
