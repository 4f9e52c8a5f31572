/*
 * Sends a map long-click position over Binder as a parcelled LatLng. Proxy.onMapLongClicked writes
 * the token, a presence int and, when present, the LatLng's fields, then makes a blocking call
 * with code 1. Stub.onTransact checks the token, reads the presence int, rebuilds the LatLng
 * through its CREATOR or uses null, and calls the subclass's onMapLongClicked.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.LatLng;

public interface OnMapLongClickListener extends IInterface {
  void onMapLongClicked(LatLng latLng) throws RemoteException;

  public abstract static class Stub extends Binder implements OnMapLongClickListener {
    static final class Proxy implements OnMapLongClickListener {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final void onMapLongClicked(LatLng latLng) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMapLongClickListener");
          // Writes 1 and then the fields for a LatLng, or 0 alone for null; the receiver reads the
          // int first.
          if (latLng != null) {
            data.writeInt(1);
            // Flags 0 asks writeToParcel for a plain write, not a return-value write.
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
          reply.writeString("com.google.android.m4b.maps.internal.IOnMapLongClickListener");
          return true;

        case 1:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnMapLongClickListener");
          LatLng latlng;
          // For example, a null sent by the Proxy arrives as int 0, so latlng is null and no
          // fields are read.
          if (data.readInt() != 0)
            latlng = LatLng.CREATOR.createFromParcel(data);
          else
            latlng = null;
          onMapLongClicked(latlng);
          reply.writeNoException();
          return true;
      }
    }
  }

}
