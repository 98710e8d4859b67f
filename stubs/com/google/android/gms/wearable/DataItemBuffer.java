// Stand-in for Google Play services' com.google.android.gms.wearable.DataItemBuffer: the stored
// data items that DataApi.getDataItems answers.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class DataItemBuffer extends AbstractDataBuffer<DataItem> implements Result {

    DataItemBuffer(List<DataItem> items) {
        super(items);
    }

    @Override
    public Status getStatus() {
        return new Status(0);
    }
}
