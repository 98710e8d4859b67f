package com.belberio.android.sdk.net.server.command.library.track;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "TrackArtCommandHandler"; the context is handed to the base class.
 */
public class TrackArtCommandHandler extends BaseCommandHandler {
	
	public TrackArtCommandHandler(Context context) {
		super(context, "TrackArtCommandHandler");
	}
}
