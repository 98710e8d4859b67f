// Stand-in for Google Play services' com.google.android.gms.wearable.Wearable: the entry points of
// the wear data layer, all served by the in-process WearableLayer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api<Api.ApiOptions.NotRequiredOptions> API = new Api<>();
    public static final DataApi DataApi = WearableLayer.INSTANCE;
    public static final MessageApi MessageApi = WearableLayer.INSTANCE;
    public static final CapabilityApi CapabilityApi = WearableLayer.INSTANCE;

    private Wearable() {
    }
}
