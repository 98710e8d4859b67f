// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult. The wear
// stand-in (com.google.android.gms.wearable.WearableLayer) hands out results that are already
// done: await returns at once, setResultCallback posts onResult to the main looper.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    public abstract R await();

    public abstract R await(long time, TimeUnit units);

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
