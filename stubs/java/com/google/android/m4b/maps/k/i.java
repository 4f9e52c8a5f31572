// Stand-in for the Play services place (the library itself is not bundled): the values it was built with.
package com.google.android.m4b.maps.k;

import android.os.Parcel;

import com.google.android.m4b.maps.f.c;
import com.google.android.m4b.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class i implements c {
    public final int a;
    private final String firstText, secondText, thirdText, fourthText;
    private final LatLng latLng;
    private final ArrayList list;

    public i(int version, String firstText, LatLng latLng, String secondText, ArrayList list, String thirdText,
            String fourthText) {
        this.a = version;
        this.firstText = firstText;
        this.latLng = latLng;
        this.secondText = secondText;
        this.list = list;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    public String a() {
        return firstText;
    }

    public LatLng b() {
        return latLng;
    }

    public String c() {
        return secondText;
    }

    public List d() {
        return list;
    }

    public String e() {
        return thirdText;
    }

    public String f() {
        return fourthText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        j.a(this, parcel, flags);
    }
}
