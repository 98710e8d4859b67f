/*
 * Answers every artist by passing null to getArtists; handle pages a List result through the
 * offset and limit parameters and answers 404 for null.
 */
package com.belberio.android.sdk.net.server.command.library.artist;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class ArtistAllCommandHandler extends BaseCommandHandler {
	
	public ArtistAllCommandHandler(Context context) {
		super(context, "ArtistAllCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getArtists(null);
	}
}
