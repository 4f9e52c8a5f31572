// Stand-in for the Play services object wrapper (the library itself is not bundled): it wraps a binder.
package com.google.android.m4b.maps.h;

import android.os.IBinder;
import android.os.IInterface;

public interface b extends IInterface {
    class a {
        public static b a(final IBinder binder) {
            return binder == null ? null : new b() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
