/*
 * Lets callers pick any message and status code, unlike the fixed subclasses.
 */
package com.belberio.android.sdk.net.server.error;

public class CustomHttpException extends HttpException {
	
	public CustomHttpException(String detailMessage, int statusCode) {
		super(detailMessage, statusCode);
	}
}
