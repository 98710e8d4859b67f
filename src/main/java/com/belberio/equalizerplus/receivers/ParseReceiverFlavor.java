/*
 * When a push notification is opened, runs the base handling and then starts HomeActivity with the
 * push intent.
 */
package com.belberio.equalizerplus.receivers;

import android.content.Context;
import android.content.Intent;

import com.belberio.android.sdk.parse.push.BasePushBroadcastReceiver;
import com.belberio.equalizerplus.activities.HomeActivity;

public class ParseReceiverFlavor extends BasePushBroadcastReceiver {

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        super.onPushOpen(context, intent);
        HomeActivity.launchFromNotification(context, intent);
    }
}
