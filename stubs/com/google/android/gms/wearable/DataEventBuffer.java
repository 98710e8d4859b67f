// Stand-in for Google Play services' com.google.android.gms.wearable.DataEventBuffer: the events
// handed to DataApi.DataListener.onDataChanged.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

/**
 * Always success here, unlike Play services' reported buffer status.
 */
public class DataEventBuffer extends AbstractDataBuffer<DataEvent> implements Result {

    DataEventBuffer(List<DataEvent> events) {
        super(events);
    }

    @Override
    public Status getStatus() {
        return new Status(0);
    }
}
