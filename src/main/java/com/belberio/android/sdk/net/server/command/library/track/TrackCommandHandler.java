/*
 * Answers getTracks for the comma-separated ids parameter; with no ids parameter it passes null,
 * the same call TrackAllCommandHandler makes.
 */
package com.belberio.android.sdk.net.server.command.library.track;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class TrackCommandHandler extends BaseCommandHandler {
	
	public TrackCommandHandler(Context context) {
		super(context, "TrackCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getTracks(ids(uri));
	}
}
