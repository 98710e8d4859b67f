/*
 * Carries status 401 and the message "Unauthorized"; takes no arguments.
 */
package com.belberio.android.sdk.net.server.error.client;

import com.belberio.android.sdk.net.server.error.HttpException;

public class UnauthorizedException extends HttpException {
	
	public UnauthorizedException() {
		super("Unauthorized", 401);
	}
}
