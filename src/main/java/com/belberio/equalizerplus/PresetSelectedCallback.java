/*
 * Checks the result of a sent preset selection and writes an error to the log, with the preset id,
 * when delivery failed.
 */
package com.belberio.equalizerplus;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi.SendMessageResult;

/**
 * Logs a preset selection that did not reach the phone.
 */
class PresetSelectedCallback implements ResultCallback<SendMessageResult> {

    private final long presetId;

    PresetSelectedCallback(WearableService service, long presetId) {
        this.presetId = presetId;
    }

    @Override
    public void onResult(SendMessageResult result) {
        // A successful send logs nothing; a failure is only logged and the selection is not sent
        // again.
        if (!result.getStatus().isSuccess()) {
            Log.e("WearableService", "preset selection failed: " + presetId);
        }
    }
}
