// Stands in for Play services' DataApi: the data layer held in memory, one item per path, shared by every client of the process.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataApi {
    private final Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        synchronized (items) {
            // Fires no onDataChanged, unlike Play services.
            items.put(request.path, request);
        }
        return new PendingResult<DataItemResult>(new DataItemResult());
    }

    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        synchronized (items) {
            return new PendingResult<DataItemBuffer>(new DataItemBuffer(items.values()));
        }
    }

    public static class DataItemResult {
    }
}
