// Stand-in for the map engine's marker binder (the engine itself is not bundled): it wraps a binder.
package com.google.android.m4b.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;

public interface IMarkerDelegate extends IInterface {
    class Stub {
        public static IMarkerDelegate asInterface(final IBinder binder) {
            return binder == null ? null : new IMarkerDelegate() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
