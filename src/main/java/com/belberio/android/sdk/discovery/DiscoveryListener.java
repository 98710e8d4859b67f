/*
 * Callbacks a DiscoveryThread makes from its own thread during one run.
 */
package com.belberio.android.sdk.discovery;

public interface DiscoveryListener
{
	void onDiscoveryStart();

	void onServiceDiscovered(ServiceInfo serviceInfo);
	
	void onDiscoveryStop();
}
