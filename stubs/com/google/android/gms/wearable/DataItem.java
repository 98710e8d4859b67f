// Stand-in for Google Play services' com.google.android.gms.wearable.DataItem (its DataMap is read
// through DataMapItem.fromDataItem).
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();
}
