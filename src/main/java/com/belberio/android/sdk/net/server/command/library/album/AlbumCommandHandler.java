package com.belberio.android.sdk.net.server.command.library.album;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "AlbumCommandHandler"; the context is handed to the base class.
 */
public class AlbumCommandHandler extends BaseCommandHandler {
	
	public AlbumCommandHandler(Context context) {
		super(context, "AlbumCommandHandler");
	}
}
