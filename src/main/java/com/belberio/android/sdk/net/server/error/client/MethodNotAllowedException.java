/*
 * Carries status 405 and the message "Method not allowed"; takes no arguments.
 */
package com.belberio.android.sdk.net.server.error.client;

import com.belberio.android.sdk.net.server.error.HttpException;

public class MethodNotAllowedException extends HttpException {
	
	public MethodNotAllowedException() {
		super("Method not allowed", 405);
	}
}
