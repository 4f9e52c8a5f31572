/*
 * Sends a location-change callback over Binder, passing an argument of type
 * com.google.android.m4b.maps.h.b by its binder. Proxy writes the token and that binder into a
 * Parcel and makes a blocking call with code 1. Stub.onTransact checks the token, passes the
 * received binder to h.b.a.a and hands the result to the subclass's onLocationChanged. Stub's
 * constructor registers the descriptor, so lookups for that token in the same process can find the
 * Stub.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnLocationChangeListener extends IInterface {
  void onLocationChanged(com.google.android.m4b.maps.h.b locationProvider) throws RemoteException;

  public abstract static class Stub extends Binder implements OnLocationChangeListener {
    static final class Proxy implements OnLocationChangeListener {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }
      public final void onLocationChanged(com.google.android.m4b.maps.h.b locationProvider) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnLocationChangeListener");
          IBinder ibinder;
          // A null argument is written as a null binder and arrives as null from readStrongBinder
          // on the other side.
          if (locationProvider != null)
            ibinder = locationProvider.asBinder();
          else
            ibinder = null;
          data.writeStrongBinder(ibinder);
          remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        } finally {
          // Both Parcels are recycled in finally, so they return to the pool whether transact
          // succeeds or throws.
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
          reply.writeString("com.google.android.m4b.maps.internal.IOnLocationChangeListener");
          return true;

        case 1:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnLocationChangeListener");
          // The token must be checked before the binder is read, since the token occupies the
          // start of the Parcel.
          onLocationChanged(com.google.android.m4b.maps.h.b.a.a(data.readStrongBinder()));
          reply.writeNoException();
          return true;
      }
    }

    public Stub() {
      // Ties this Binder to the descriptor, so queryLocalInterface with that token returns this
      // object rather than null.
      attachInterface(this, "com.google.android.m4b.maps.internal.IOnLocationChangeListener");
    }
  }
}
