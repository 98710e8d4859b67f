package com.belberio.android.sdk.net.server.command;

import android.content.Context;

/**
 * Fixed name "InvalidQueryCommandHandler"; the context is handed to the base class.
 */
public class InvalidQueryCommandHandler extends BaseCommandHandler {
	
	public InvalidQueryCommandHandler(Context context) {
		super(context, "InvalidQueryCommandHandler");
	}
}
