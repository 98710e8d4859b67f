/*
 * Answers the albums of the artist whose id is the fourth path segment; a List result is paged by
 * offset and limit, a malformed id answers 400.
 */
package com.belberio.android.sdk.net.server.command.library.artist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class ArtistAlbumsCommandHandler extends BaseCommandHandler {
	
	public ArtistAlbumsCommandHandler(Context context) {
		super(context, "ArtistAlbumsCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getArtistAlbums(id(uri));
	}
}
