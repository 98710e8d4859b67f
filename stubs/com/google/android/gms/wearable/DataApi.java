// Stand-in for Google Play services' com.google.android.gms.wearable.DataApi (implemented by
// WearableLayer, the in-process data layer).
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;

public interface DataApi {

    interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    interface DeleteDataItemsResult extends Result {
    }

    /**
     * Unlike Play services, whose result also offers getFd() for a ParcelFileDescriptor, this stub
     * gives the asset only as an input stream.
     */
    interface GetFdForAssetResult extends Result, Releasable {
        InputStream getInputStream();
    }

    PendingResult<Status> addListener(GoogleApiClient client, DataListener listener);

    PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener);

    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri);

    PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client);

    PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset);
}
