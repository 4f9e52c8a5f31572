// Stands in for Play services' DataItem: a stored path with a snapshot of its DataMap.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    final String path;
    final DataMap dataMap;

    DataItem(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return Uri.parse("wear:" + path);
    }
}
