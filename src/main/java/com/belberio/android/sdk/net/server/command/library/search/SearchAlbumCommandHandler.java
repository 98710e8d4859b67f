/*
 * Answers searchAlbums for the q query parameter, passing null when q is absent; a List result is
 * paged by offset and limit, null answers 404.
 */
package com.belberio.android.sdk.net.server.command.library.search;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class SearchAlbumCommandHandler extends BaseCommandHandler {
	
	public SearchAlbumCommandHandler(Context context) {
		super(context, "SearchAlbumCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.searchAlbums(uri.getQueryParameter("q"));
	}
}
