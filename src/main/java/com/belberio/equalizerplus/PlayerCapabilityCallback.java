/*
 * Receives the result of a capability query and passes the capability it holds to the service,
 * which owns the node choice.
 */
package com.belberio.equalizerplus;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi.GetCapabilityResult;

/**
 * Hands the nodes offering player_capability (the phone) to the service.
 */
class PlayerCapabilityCallback implements ResultCallback<GetCapabilityResult> {

    private final WearableService service;

    PlayerCapabilityCallback(WearableService service) {
        this.service = service;
    }

    @Override
    public void onResult(GetCapabilityResult result) {
        // Any node selection happens in updateRemoteNodeId; this callback keeps no state of its
        // own.
        service.updateRemoteNodeId(result.getCapability());
    }
}
