/*
 * Answers the art of the playlist whose id is the fourth path segment; handle sends a File or
 * InputStream as binary and a malformed id as 400.
 */
package com.belberio.android.sdk.net.server.command.library.playlist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class PlaylistArtCommandHandler extends BaseCommandHandler {
	
	public PlaylistArtCommandHandler(Context context) {
		super(context, "PlaylistArtCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getPlaylistArt(id(uri));
	}
}
