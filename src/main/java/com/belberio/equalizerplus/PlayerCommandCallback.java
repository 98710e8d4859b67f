/*
 * Checks the result of a sent player command and writes an error to the log, under the tag
 * "WearableService", when delivery failed.
 */
package com.belberio.equalizerplus;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi.SendMessageResult;

/**
 * Logs a player command that did not reach the phone.
 */
class PlayerCommandCallback implements ResultCallback<SendMessageResult> {

    private final String command;

    PlayerCommandCallback(WearableService service, String command) {
        this.command = command;
    }

    @Override
    public void onResult(SendMessageResult result) {
        // A successful send logs nothing; a failure is only logged and the command is not sent
        // again.
        if (!result.getStatus().isSuccess()) {
            Log.e("WearableService", "player command failed: " + command);
        }
    }
}
