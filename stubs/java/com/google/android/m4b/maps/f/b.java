// Stand-in for the Play services SafeParcel writer (the library itself is not bundled): each part is an id, its size, its data.
package com.google.android.m4b.maps.f;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class b {
    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static int a(Parcel parcel) {
        return begin(parcel, 0x4f45);
    }

    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int id, int value) {
        int start = begin(parcel, id);
        parcel.writeInt(value);
        a(parcel, start);
    }

    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = begin(parcel, id);
            parcel.writeString(value);
            a(parcel, start);
        }
    }

    /**
     * writeNull is ignored here, so a null value writes nothing, unlike Play services, which
     * writes an empty part when writeNull is true.
     */
    public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value != null) {
            int start = begin(parcel, id);
            value.writeToParcel(parcel, flags);
            a(parcel, start);
        }
    }

    @SuppressWarnings("unchecked")
    public static void a(Parcel parcel, int id, List value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = begin(parcel, id);
            parcel.writeTypedList(value);
            a(parcel, start);
        }
    }
}
