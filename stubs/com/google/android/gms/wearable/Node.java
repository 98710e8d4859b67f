// Stand-in for Google Play services' com.google.android.gms.wearable.Node (here only the phone).
package com.google.android.gms.wearable;

public interface Node {

    String getId();

    boolean isNearby();
}
