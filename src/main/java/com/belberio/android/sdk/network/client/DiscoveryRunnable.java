package com.belberio.android.sdk.network.client;

/**
 * Stops the owner's discovery helper when run, ending a round begun by scheduleScan.
 */
class DiscoveryRunnable implements Runnable {

    final ServerDiscovery owner;

    DiscoveryRunnable(ServerDiscovery owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.discoveryService.stopDiscovery();
    }
}
