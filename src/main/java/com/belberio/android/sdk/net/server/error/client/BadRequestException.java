/*
 * Carries status 400 and the message "Bad request"; takes no arguments.
 */
package com.belberio.android.sdk.net.server.error.client;

import com.belberio.android.sdk.net.server.error.HttpException;

public class BadRequestException extends HttpException {
	
	public BadRequestException() {
		super("Bad request", 400);
	}
}
