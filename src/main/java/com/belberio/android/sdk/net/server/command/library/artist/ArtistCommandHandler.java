/*
 * Answers getArtists for the comma-separated ids parameter; with no ids parameter it passes null,
 * the same call ArtistAllCommandHandler makes.
 */
package com.belberio.android.sdk.net.server.command.library.artist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class ArtistCommandHandler extends BaseCommandHandler {
	
	public ArtistCommandHandler(Context context) {
		super(context, "ArtistCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getArtists(ids(uri));
	}
}
