/*
 * Starts and stops ServerService with explicit intents. start builds its intent from the
 * application context, while stop uses the given context directly.
 */
package com.belberio.android.sdk.net.util;

import android.content.Context;
import android.content.Intent;

import com.belberio.android.sdk.net.server.service.ServerService;

public class ServiceLauncher {

    public static void start(Context context) {
        context.startService(new Intent(context.getApplicationContext(), ServerService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ServerService.class));
    }
}
