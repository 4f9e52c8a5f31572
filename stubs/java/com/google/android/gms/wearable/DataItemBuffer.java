// Stands in for Play services' DataItemBuffer: the items of the data layer at the time it was asked.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Collection;

public class DataItemBuffer extends ArrayList<DataItem> {

    DataItemBuffer(Collection<DataItem> items) {
        super(items);
    }
}
