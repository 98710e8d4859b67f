/*
 * Answers the art of the artist whose id is the fourth path segment; handle sends a File or
 * InputStream as binary and a malformed id as 400.
 */
package com.belberio.android.sdk.net.server.command.library.artist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class ArtistArtCommandHandler extends BaseCommandHandler {
	
	public ArtistArtCommandHandler(Context context) {
		super(context, "ArtistArtCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getArtistArt(id(uri));
	}
}
