/*
 * Sends a map click position over Binder as a parcelled LatLng, not as a binder.
 * Proxy.onMapClicked writes the token, a presence int and, when present, the LatLng's fields, then
 * makes a blocking call with code 1. Stub.onTransact checks the token, reads the presence int,
 * rebuilds the LatLng through its CREATOR or uses null, and calls the subclass's onMapClicked.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.LatLng;

public interface OnMapClickListener extends IInterface {
  void onMapClicked(LatLng latLng) throws RemoteException;

  public abstract static class Stub extends Binder implements OnMapClickListener {
    static final class Proxy implements OnMapClickListener {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final void onMapClicked(LatLng latLng) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMapClickListener");
          // A presence int precedes the value: 1 followed by the LatLng's fields, or 0 alone for
          // null. onTransact reads that int first to decide whether any fields follow.
          if (latLng != null) {
            data.writeInt(1);
            latLng.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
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
          reply.writeString("com.google.android.m4b.maps.internal.IOnMapClickListener");
          return true;

        case 1:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnMapClickListener");
          LatLng latlng;
          // Any nonzero int means fields follow; LatLng.CREATOR must read exactly what
          // writeToParcel wrote, or the Parcel is read out of step.
          if (data.readInt() != 0)
            latlng = LatLng.CREATOR.createFromParcel(data);
          else
            latlng = null;
          onMapClicked(latlng);
          reply.writeNoException();
          return true;
      }
    }
  }

}
