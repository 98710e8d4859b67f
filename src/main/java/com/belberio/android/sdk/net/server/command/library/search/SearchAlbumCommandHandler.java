package com.belberio.android.sdk.net.server.command.library.search;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "SearchAlbumCommandHandler"; the context is handed to the base class.
 */
public class SearchAlbumCommandHandler extends BaseCommandHandler {
	
	public SearchAlbumCommandHandler(Context context) {
		super(context, "SearchAlbumCommandHandler");
	}
}
