// Stand-in for Google Play services' com.google.android.gms.wearable.DataMapItem: the DataMap of a
// DataItem stored by WearableLayer.
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(((WearableLayer.Item) dataItem).dataMap);
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
