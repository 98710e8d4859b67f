// Stand-in for Google Play services' com.google.android.gms.wearable.PutDataRequest: a path
// (uri wear:<path>) and the DataMap to store there.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {

    private final Uri uri;
    final DataMap dataMap = new DataMap();

    private PutDataRequest(Uri uri) {
        this.uri = uri;
    }

    public static PutDataRequest create(String path) {
        return new PutDataRequest(new Uri.Builder().scheme("wear").path(path).build());
    }

    public Uri getUri() {
        return uri;
    }
}
