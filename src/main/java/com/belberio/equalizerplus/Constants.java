package com.belberio.equalizerplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

/**
 * Holds only static helpers and is final, so it cannot be extended.
 */
public final class Constants {

    /**
     * Blocks while it reads the asset through the data layer, so it must run off the UI thread.
     * Returns null when the data layer cannot be reached.
     */
    public static Bitmap loadAssetBitmap(Context context, Asset asset) {
        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
        if (!client.blockingConnect(5, TimeUnit.SECONDS).isSuccess()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(Wearable.DataApi
                .getFdForAsset(client, asset)
                .await(5, TimeUnit.SECONDS)
                .getInputStream());
        client.disconnect();
        return bitmap;
    }
}
