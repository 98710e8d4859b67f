/*
 * Answers the file of the track whose id is the fourth path segment, sent as
 * application/octet-stream bytes when it is a File or InputStream.
 */
package com.belberio.android.sdk.net.server.command.library.track;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

public class TrackStreamCommandHandler extends BaseCommandHandler {
	
	public TrackStreamCommandHandler(Context context) {
		super(context, "TrackStreamCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		return library.getTrackFile(id(uri));
	}
}
