/*
 * Carries the three stages of a marker drag, start, move and end, from one process to another over
 * Binder. Each Proxy method writes the interface token and the marker delegate's binder into a
 * Parcel and makes a blocking transact: onMarkerDragStart with code 1, onMarkerDrag with code 2,
 * onMarkerDragEnd with code 3. Stub.onTransact dispatches on that code, checks the token, rebuilds
 * the delegate with IMarkerDelegate.Stub.asInterface and calls the matching abstract method. Since
 * each call blocks until the receiver returns, calls made in order from one thread reach the
 * listener in that order. The three Proxy methods differ only in their code.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.internal.IMarkerDelegate;

public interface OnMarkerDragListener extends IInterface {
  void onMarkerDragStart(IMarkerDelegate markerDelegate) throws RemoteException;

  void onMarkerDrag(IMarkerDelegate markerDelegate) throws RemoteException;

  void onMarkerDragEnd(IMarkerDelegate markerDelegate) throws RemoteException;

  public abstract static class Stub extends Binder implements OnMarkerDragListener {
    static final class Proxy implements OnMarkerDragListener {
      /**
       * The binder of the other process's Stub; every call goes through it, and asBinder returns
       * it.
       */
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final void onMarkerDragStart(IMarkerDelegate markerDelegate) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMarkerDragListener");
          IBinder ibinder;
          // A null marker is written as a null binder; otherwise only the delegate's binder is
          // sent, not its state.
          if (markerDelegate != null)
            ibinder = markerDelegate.asBinder();
          else
            ibinder = null;
          data.writeStrongBinder(ibinder);
          // Code 1 must match case 1 in onTransact, which calls onMarkerDragStart.
          remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onMarkerDrag(IMarkerDelegate markerDelegate) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMarkerDragListener");
          IBinder ibinder;
          if (markerDelegate != null)
            ibinder = markerDelegate.asBinder();
          else
            ibinder = null;
          data.writeStrongBinder(ibinder);
          // Code 2 must match case 2 in onTransact, which calls onMarkerDrag.
          remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onMarkerDragEnd(IMarkerDelegate markerDelegate) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMarkerDragListener");
          IBinder ibinder;
          if (markerDelegate != null)
            ibinder = markerDelegate.asBinder();
          else
            ibinder = null;
          data.writeStrongBinder(ibinder);
          // Code 3 must match case 3 in onTransact, which calls onMarkerDragEnd.
          remote.transact(3, data, reply, 0);
          // Rethrows any exception the listener's onMarkerDragEnd recorded on the other side.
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
          // Codes other than 1, 2, 3 and the descriptor query go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);

        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("com.google.android.m4b.maps.internal.IOnMarkerDragListener");
          return true;

        case 1:
          // Each case checks the token before reading the binder, because the token is at the
          // start of the Parcel.
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnMarkerDragListener");
          onMarkerDragStart(IMarkerDelegate.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;

        case 2:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnMarkerDragListener");
          onMarkerDrag(IMarkerDelegate.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;

        case 3:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnMarkerDragListener");
          onMarkerDragEnd(IMarkerDelegate.Stub.asInterface(data.readStrongBinder()));
          // Reached only when the callback returns normally; the empty reply tells the Proxy the
          // call succeeded.
          reply.writeNoException();
          return true;
      }
    }
  }
}
