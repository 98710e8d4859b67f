/*
 * Carries status 404 and the message "Not found"; takes no arguments.
 */
package com.belberio.android.sdk.net.server.error.client;

import com.belberio.android.sdk.net.server.error.HttpException;

public class NotFoundException extends HttpException {
	
	public NotFoundException() {
		super("Not found", 404);
	}
}
