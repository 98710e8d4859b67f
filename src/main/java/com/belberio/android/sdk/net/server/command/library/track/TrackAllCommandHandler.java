/*
 * Answers every track by passing null to getTracks; handle pages a List result through the offset
 * and limit parameters and answers 404 for null.
 */
package com.belberio.android.sdk.net.server.command.library.track;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class TrackAllCommandHandler extends BaseCommandHandler {
	
	public TrackAllCommandHandler(Context context) {
		super(context, "TrackAllCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getTracks(null);
	}
}
