// Stands in for Play services' FreezableUtils: the data layer's items are already snapshots, so freezing copies them into a list.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {

    public static <T> ArrayList<T> freezeIterable(Iterable<T> items) {
        ArrayList<T> frozen = new ArrayList<T>();
        // Items go in as they are; Play services adds each one's freeze().
        for (T item : items) {
            frozen.add(item);
        }
        return frozen;
    }
}
