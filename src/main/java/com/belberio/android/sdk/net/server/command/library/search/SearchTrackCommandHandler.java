/*
 * Answers searchTracks for the q query parameter, passing null when q is absent; a List result is
 * paged by offset and limit, null answers 404.
 */
package com.belberio.android.sdk.net.server.command.library.search;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class SearchTrackCommandHandler extends BaseCommandHandler {
	
	public SearchTrackCommandHandler(Context context) {
		super(context, "SearchTrackCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.searchTracks(uri.getQueryParameter("q"));
	}
}
