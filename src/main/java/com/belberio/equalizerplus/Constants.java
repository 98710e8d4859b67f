package com.belberio.equalizerplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;
import java.io.InputStream;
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
        try {
            if (!client.blockingConnect(5, TimeUnit.SECONDS).isSuccess()) {
                return null;
            }
            InputStream in = Wearable.DataApi
                    .getFdForAsset(client, asset)
                    .await(5, TimeUnit.SECONDS)
                    .getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } finally {
            client.disconnect();
        }
    }
}
