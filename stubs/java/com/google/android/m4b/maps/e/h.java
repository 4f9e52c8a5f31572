// Stand-in for the Play services toString helper (the library itself is not bundled), over Guava's.
package com.google.android.m4b.maps.e;

import com.google.common.base.MoreObjects;

public final class h {
    private final MoreObjects.ToStringHelper helper;

    private h(Object owner) {
        helper = MoreObjects.toStringHelper(owner);
    }

    public static h a(Object owner) {
        return new h(owner);
    }

    public h a(String name, Object value) {
        helper.add(name, value);
        return this;
    }

    @Override
    public String toString() {
        return helper.toString();
    }
}
