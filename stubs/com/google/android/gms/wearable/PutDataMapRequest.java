// Stand-in for Google Play services' com.google.android.gms.wearable.PutDataMapRequest.
package com.google.android.gms.wearable;

public class PutDataMapRequest {

    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    /** Copies the map, as the real one serialises it: later changes do not reach the request. */
    public PutDataRequest asPutDataRequest() {
        PutDataRequest request = PutDataRequest.create(path);
        request.dataMap.putAll(dataMap);
        return request;
    }
}
