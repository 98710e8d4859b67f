// Stand-in for Google Play services' com.google.android.gms.wearable.Asset: holds its bytes, read
// back through DataApi.getFdForAsset(client, asset).await().getInputStream().
package com.google.android.gms.wearable;

public class Asset {

    final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        return new Asset(assetData);
    }
}
