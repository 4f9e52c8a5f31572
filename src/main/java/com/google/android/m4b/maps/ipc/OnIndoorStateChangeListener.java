/*
 * Carries two map callbacks, an indoor-state change and an indoor-building activation, from one
 * process to another over Android Binder. Proxy wraps a remote IBinder: each method writes the
 * interface token and any argument into a Parcel and makes a blocking transact with code 1 or 2.
 * On the receiving side, Stub.onTransact checks the token, unpacks the argument and calls the
 * matching abstract method of its subclass. Both sides must agree on the token string and the code
 * numbers, because the switch picks the method by code alone.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.internal.IIndoorBuildingDelegate;

public interface OnIndoorStateChangeListener extends IInterface {
  void onIndoorStateChanged() throws RemoteException;

  void onIndoorBuildingActivated(IIndoorBuildingDelegate indoorBuildingDelegate) throws RemoteException;

  /**
   * Listeners subclass Stub and implement the callbacks; since Stub is a Binder and asBinder
   * returns itself, an instance can be written into a Parcel as the receiving end of these calls.
   */
  public abstract static class Stub extends Binder implements OnIndoorStateChangeListener {
    static final class Proxy implements OnIndoorStateChangeListener {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final void onIndoorStateChanged() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnIndoorStateChangeListener");
          // Flags 0 makes this a two-way call, so the calling thread waits until the other side's
          // onTransact has run and filled reply.
          remote.transact(1, data, reply, 0);
          // Rethrows here any exception the receiver recorded in the reply instead of
          // writeNoException.
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onIndoorBuildingActivated(IIndoorBuildingDelegate indoorBuildingDelegate) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnIndoorStateChangeListener");
          IBinder ibinder;
          // Only the delegate's binder crosses the boundary; a null delegate is written as a null
          // binder.
          if (indoorBuildingDelegate != null)
            ibinder = indoorBuildingDelegate.asBinder();
          else
            ibinder = null;
          data.writeStrongBinder(ibinder);
          remote.transact(2, data, reply, 0);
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

        // Answers the framework's descriptor query with the same token the Proxy writes.
        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("com.google.android.m4b.maps.internal.IOnIndoorStateChangeListener");
          return true;

        case 1:
          // Throws if the caller wrote a different token, so a Parcel built for another interface
          // is not read as this one.
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnIndoorStateChangeListener");
          onIndoorStateChanged();
          reply.writeNoException();
          return true;

        case 2:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnIndoorStateChangeListener");
          onIndoorBuildingActivated(IIndoorBuildingDelegate.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
      }
    }
  }
}
