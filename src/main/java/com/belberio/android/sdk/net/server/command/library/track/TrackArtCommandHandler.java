/*
 * Answers the art of the track whose id is the fourth path segment; handle sends a File or
 * InputStream as binary and a malformed id as 400.
 */
package com.belberio.android.sdk.net.server.command.library.track;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class TrackArtCommandHandler extends BaseCommandHandler {
	
	public TrackArtCommandHandler(Context context) {
		super(context, "TrackArtCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getTrackArt(id(uri));
	}
}
