/*
 * Carries status 500 and the message "Internal server error"; takes no arguments at all.
 */
package com.belberio.android.sdk.net.server.error.server;

import com.belberio.android.sdk.net.server.error.HttpException;

public class InternalServerErrorException extends HttpException {
	
	public InternalServerErrorException() {
		super("Internal server error", 500);
	}
}
