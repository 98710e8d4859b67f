/*
 * Relays an ACTION_UPDATE_EFFECT broadcast to EffectService.updateEffectService; a null intent or
 * any other action is ignored.
 */
package com.belberio.equalizerplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belberio.equalizerplus.services.EffectService;

public class EffectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // The action is matched exactly, and calling equals on the constant keeps a null
            // action from throwing.
            if ("com.belberio.apps.equalizerplus.pro.marshall.actions.ACTION_UPDATE_EFFECT".equals(action)) {
                EffectService.updateEffectService(context);
            }
        }
    }


}
