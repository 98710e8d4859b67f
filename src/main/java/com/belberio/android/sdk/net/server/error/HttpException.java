/*
 * Checked exception base carrying an HTTP status code beside its message; distinct from
 * org.apache.http.HttpException.
 */
package com.belberio.android.sdk.net.server.error;

public abstract class HttpException extends Exception {
	protected int statusCode;
	
	protected HttpException(String detailMessage, int statusCode) {
		super(detailMessage);
		this.statusCode = statusCode;
	}
}
