/*
 * Tells another process over Binder that the map has loaded; the call carries no data.
 * Proxy.onMapLoaded writes only the interface token and makes a blocking call with code 1.
 * Stub.onTransact checks the token, calls the subclass's onMapLoaded and writes the success
 * marker. Stub's constructor registers the descriptor for lookups in the same process.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnMapLoadedCallback extends IInterface {
  void onMapLoaded() throws RemoteException;

  public abstract static class Stub extends Binder implements OnMapLoadedCallback {
    static final class Proxy implements OnMapLoadedCallback {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final void onMapLoaded() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMapLoadedCallback");
          // Even with no arguments or result, flags 0 keeps the call two-way, so readException can
          // surface a failure raised on the other side.
          remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        default:
          return super.onTransact(code, data, reply, flags);

        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("com.google.android.m4b.maps.internal.IOnMapLoadedCallback");
          return true;

        case 1:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnMapLoadedCallback");
          // An exception thrown by onMapLoaded propagates out of onTransact before
          // writeNoException is reached.
          onMapLoaded();
          reply.writeNoException();
          return true;
      }
    }

    public Stub() {
      // Makes queryLocalInterface with this token return the Stub itself.
      attachInterface(this, "com.google.android.m4b.maps.internal.IOnMapLoadedCallback");
    }
  }
}
