// Stand-in for a map-engine delegate binder (the engine itself is not bundled).
package com.google.android.m4b.maps.ipc;

import android.os.IInterface;

public interface af extends IInterface {
}
