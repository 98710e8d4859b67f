package com.belberio.android.sdk.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class StoreLauncher {

    public static void openStore(Context context) {
        StoreLauncher.openMarketUrl(context, "market://details?id=");
    }

    private static void openMarketUrl(Context context, String baseUrl) {
        StoreLauncher.startViewIntent(context, baseUrl, context.getPackageName());
    }

    private static void startViewIntent(Context context, String baseUrl, String packageName) {
        // The checks run before any intent is built, so a null argument never reaches
        // startActivity.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        if (baseUrl == null) {
            throw new IllegalArgumentException("Base url must not be null.");
        }
        if (packageName == null) {
            throw new IllegalArgumentException("Package name must not be null.");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(baseUrl + packageName));
        // A context that is not an activity has no task to start into, so NEW_TASK is required;
        // CLEAR_TOP is added alongside it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // If no installed app handles the market: scheme, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        context.startActivity(intent);
    }
}
