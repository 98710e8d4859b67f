package com.belberio.android.sdk.net.server.command;

import android.content.Context;

/**
 * Shared state for command handlers: the handler name and the Android Context.
 */
public abstract class BaseCommandHandler implements CommandHandler {
	protected String name = "CommonCommandHandler";
	protected Context context = null;

	public BaseCommandHandler(Context context, String name) {
		super();
		this.context = context;
		this.name = name;
	}
}
