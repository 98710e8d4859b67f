package com.belberio.android.sdk.net.server.command.library.playlist;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "PlaylistArtCommandHandler"; the context is handed to the base class.
 */
public class PlaylistArtCommandHandler extends BaseCommandHandler {
	
	public PlaylistArtCommandHandler(Context context) {
		super(context, "PlaylistArtCommandHandler");
	}
}
