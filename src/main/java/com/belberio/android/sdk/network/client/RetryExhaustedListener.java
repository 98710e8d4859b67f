/*
 * Callback told when a server connection has used up its retries.
 */
package com.belberio.android.sdk.network.client;

public interface RetryExhaustedListener {

	public void onRetryExhausted(ServerConnection server);

}
