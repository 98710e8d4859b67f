/*
 * Answers the tracks of the playlist whose id is the fourth path segment; a List result is paged
 * by offset and limit, a malformed id answers 400.
 */
package com.belberio.android.sdk.net.server.command.library.playlist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class PlaylistTracksCommandHandler extends BaseCommandHandler {
	
	public PlaylistTracksCommandHandler(Context context) {
		super(context, "PlaylistTracksCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getPlaylistTracks(id(uri));
	}
}
