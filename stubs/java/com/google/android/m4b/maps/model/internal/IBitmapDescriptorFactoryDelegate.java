// Stand-in for the map engine's bitmap descriptor factory binder (the engine itself is not bundled).
package com.google.android.m4b.maps.model.internal;

import android.os.IInterface;

public interface IBitmapDescriptorFactoryDelegate extends IInterface {
}
