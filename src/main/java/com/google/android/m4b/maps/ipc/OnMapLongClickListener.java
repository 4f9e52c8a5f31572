package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.LatLng;

/**
 * Binder callback for long presses. It uses the same LatLng wire format as map clicks.
 */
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
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMapLongClickListener");
          // A presence int precedes the parcelable: 1 means a LatLng follows, 0 means null. Both
          // sides must read and write in this order.
          if (latLng != null) {
            parcel1.writeInt(1);
            latLng.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          }
          // Code 1 is the only call. It blocks until the remote side replies.
          remote.transact(1, parcel1, parcel2, 0);
          parcel2.readException();
          return;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        }
      }
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int i, Parcel parcel1, Parcel parcel2, int j) throws RemoteException {
      switch (i) {
        default:
          return super.onTransact(i, parcel1, parcel2, j);

        // Descriptor query code. It answers with the name and makes no callback.
        case IBinder.INTERFACE_TRANSACTION:
          parcel2.writeString("com.google.android.m4b.maps.internal.IOnMapLongClickListener");
          return true;

        case 1:
          parcel1.enforceInterface("com.google.android.m4b.maps.internal.IOnMapLongClickListener");
          LatLng latlng;
          // A zero flag skips deserialization and passes null to the listener.
          if (parcel1.readInt() != 0)
            latlng = LatLng.CREATOR.createFromParcel(parcel1);
          else
            latlng = null;
          onMapLongClicked(latlng);
          parcel2.writeNoException();
          return true;
      }
    }
  }

}
