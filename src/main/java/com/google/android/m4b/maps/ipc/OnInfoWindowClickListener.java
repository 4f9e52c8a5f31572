/*
 * Sends a marker info-window click over Binder. Proxy.onInfoWindowClicked writes the interface
 * token and the marker delegate's binder into a Parcel and makes a blocking call with code 1.
 * Stub.onTransact checks the token, passes the received binder to IMarkerDelegate.Stub.asInterface
 * and calls the subclass's onInfoWindowClicked, then writes the success marker into the reply.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.internal.IMarkerDelegate;

public interface OnInfoWindowClickListener extends IInterface {
  void onInfoWindowClicked(IMarkerDelegate markerDelegate) throws RemoteException;

  public abstract static class Stub extends Binder implements OnInfoWindowClickListener {
    static final class Proxy implements OnInfoWindowClickListener {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final void onInfoWindowClicked(IMarkerDelegate markerDelegate) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnInfoWindowClickListener");
          IBinder ibinder;
          // The marker is sent as its binder, not as parcelled fields; null is written as a null
          // binder.
          if (markerDelegate != null)
            ibinder = markerDelegate.asBinder();
          else
            ibinder = null;
          data.writeStrongBinder(ibinder);
          remote.transact(1, data, reply, 0);
          // An exception recorded by the receiver is rethrown here; the finally block still
          // recycles both Parcels.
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
          // Codes other than 1 and the descriptor query go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);

        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("com.google.android.m4b.maps.internal.IOnInfoWindowClickListener");
          return true;

        case 1:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnInfoWindowClickListener");
          onInfoWindowClicked(IMarkerDelegate.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
      }
    }
  }

}
