package com.belberio.android.sdk.net.server.command.library.artist;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "ArtistAlbumsCommandHandler"; the context is handed to the base class.
 */
public class ArtistAlbumsCommandHandler extends BaseCommandHandler {
	
	public ArtistAlbumsCommandHandler(Context context) {
		super(context, "ArtistAlbumsCommandHandler");
	}
}
