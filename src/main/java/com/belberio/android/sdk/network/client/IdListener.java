package com.belberio.android.sdk.network.client;

/**
 * Callback for a server name string reported during discovery.
 */
public interface IdListener {

    void onIdReceived(String info);
}
