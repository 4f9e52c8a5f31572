// Stands in for Play services' DataMapItem: a DataItem read as a DataMap.
package com.google.android.gms.wearable;

/**
 * No getDataMap here, unlike Play services.
 */
public class DataMapItem {
    final DataItem item;

    private DataMapItem(DataItem item) {
        this.item = item;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }
}
