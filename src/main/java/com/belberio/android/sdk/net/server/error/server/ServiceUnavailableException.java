/*
 * Carries status 503 and the message "Service unavailable"; takes no arguments.
 */
package com.belberio.android.sdk.net.server.error.server;

import com.belberio.android.sdk.net.server.error.HttpException;

public class ServiceUnavailableException extends HttpException {
	
	public ServiceUnavailableException() {
		super("Service unavailable", 503);
	}
}
