// Stands in for Play services' PutDataRequest: a path and the DataMap to store under it, kept as the DataItem it makes.
package com.google.android.gms.wearable;

public class PutDataRequest extends DataItem {
    PutDataRequest(String path, DataMap dataMap) {
        super(path, dataMap);
    }
}
