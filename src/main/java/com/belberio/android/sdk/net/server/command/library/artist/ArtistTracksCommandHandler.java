package com.belberio.android.sdk.net.server.command.library.artist;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "ArtistTracksCommandHandler"; the context is handed to the base class.
 */
public class ArtistTracksCommandHandler extends BaseCommandHandler {
	
	public ArtistTracksCommandHandler(Context context) {
		super(context, "ArtistTracksCommandHandler");
	}
}
