/*
 * Answers every request with null, which BaseCommandHandler.handle turns into a 404 with no body,
 * whatever the path or query.
 */
package com.belberio.android.sdk.net.server.command;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;

public class InvalidQueryCommandHandler extends BaseCommandHandler {
	
	public InvalidQueryCommandHandler(Context context) {
		super(context, "InvalidQueryCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return null;
	}
}
