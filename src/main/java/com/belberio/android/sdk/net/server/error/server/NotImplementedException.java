/*
 * Carries status 501 and the message "Not implemented"; takes no arguments.
 */
package com.belberio.android.sdk.net.server.error.server;

import com.belberio.android.sdk.net.server.error.HttpException;

public class NotImplementedException extends HttpException {
	
	public NotImplementedException() {
		super("Not implemented", 501);
	}
}
