// Stand-in for the Play services SafeParcel reader (the library itself is not bundled); reads what f.b writes.
package com.google.android.m4b.maps.f;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class a {
    public static class a_2 extends RuntimeException {
        public a_2(String message, Parcel parcel) {
            super(message + " in a parcel of " + parcel.dataSize());
        }
    }

    /**
     * The id read here is not checked, unlike Play services, which throws when the object header
     * id is wrong.
     */
    public static int a(Parcel parcel) {
        parcel.readInt();
        return parcel.readInt() + parcel.dataPosition();
    }

    public static void b(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.readInt() + parcel.dataPosition());
    }

    public static String k(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readString();
    }

    public static int f(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readInt();
    }

    public static <T> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        parcel.readInt();
        return creator.createFromParcel(parcel);
    }

    public static <T> ArrayList<T> c(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        parcel.readInt();
        return parcel.createTypedArrayList(creator);
    }
}
