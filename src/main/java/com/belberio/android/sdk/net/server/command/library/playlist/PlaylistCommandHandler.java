package com.belberio.android.sdk.net.server.command.library.playlist;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "PlaylistCommandHandler"; the context is handed to the base class.
 */
public class PlaylistCommandHandler extends BaseCommandHandler {
	
	public PlaylistCommandHandler(Context context) {
		super(context, "PlaylistCommandHandler");
	}
}
