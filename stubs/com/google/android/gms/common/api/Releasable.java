// Stand-in for Google Play services' com.google.android.gms.common.api.Releasable.
package com.google.android.gms.common.api;

public interface Releasable {
    void release();
}
