package com.belberio.android.sdk.net.server.command.library.user;

import android.content.Context;

import com.belberio.android.sdk.net.server.command.BaseCommandHandler;

/**
 * Fixed name "UserCommandHandler"; the context is handed to the base class.
 */
public class UserCommandHandler extends BaseCommandHandler {
	
	public UserCommandHandler(Context context) {
		super(context, "UserCommandHandler");
	}
}
