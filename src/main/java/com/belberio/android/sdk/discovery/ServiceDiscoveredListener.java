/*
 * Receives each service found, on the discovery thread, with its host already set.
 */
package com.belberio.android.sdk.discovery;

public interface ServiceDiscoveredListener
{
    void onServiceDiscovered(ServiceInfo service);
}
