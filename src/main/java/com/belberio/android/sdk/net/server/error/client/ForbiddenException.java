/*
 * Carries status 403 and the message "Forbidden"; takes no arguments.
 */
package com.belberio.android.sdk.net.server.error.client;

import com.belberio.android.sdk.net.server.error.HttpException;

public class ForbiddenException extends HttpException {
	
	public ForbiddenException() {
		super("Forbidden", 403);
	}
}
