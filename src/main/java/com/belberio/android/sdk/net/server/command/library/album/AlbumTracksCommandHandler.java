/*
 * Answers the tracks of the album whose id is the fourth path segment; a List result is paged by
 * offset and limit, a malformed id answers 400.
 */
package com.belberio.android.sdk.net.server.command.library.album;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class AlbumTracksCommandHandler extends BaseCommandHandler {
	
	public AlbumTracksCommandHandler(Context context) {
		super(context, "AlbumTracksCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getAlbumTracks(id(uri));
	}
}
