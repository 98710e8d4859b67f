package com.belberio.android.sdk.net.server.command.library.playlist;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "PlaylistTracksCommandHandler"; the context is handed to the base class.
 */
public class PlaylistTracksCommandHandler extends BaseCommandHandler {
	
	public PlaylistTracksCommandHandler(Context context) {
		super(context, "PlaylistTracksCommandHandler");
	}
}
