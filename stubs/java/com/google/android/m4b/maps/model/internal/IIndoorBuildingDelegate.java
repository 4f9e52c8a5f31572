// Stand-in for the map engine's indoor building binder (the engine itself is not bundled): it wraps a binder.
package com.google.android.m4b.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;

public interface IIndoorBuildingDelegate extends IInterface {
    class Stub {
        public static IIndoorBuildingDelegate asInterface(final IBinder binder) {
            return binder == null ? null : new IIndoorBuildingDelegate() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
