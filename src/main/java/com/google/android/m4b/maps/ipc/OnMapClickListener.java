package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.LatLng;

/**
 * Binder callback for map taps. The LatLng is sent by value as a parcelable.
 */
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
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMapClickListener");
          // Writes a presence flag before the LatLng: 1 means one follows, 0 means null. The
          // receiver reads the flag first, so the order must match.
          if (latLng != null) {
            parcel1.writeInt(1);
            latLng.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          }
          // Code 1 is the only transaction. The call blocks until the reply comes back.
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

        // Descriptor query code. It answers without calling the listener.
        case IBinder.INTERFACE_TRANSACTION:
          parcel2.writeString("com.google.android.m4b.maps.internal.IOnMapClickListener");
          return true;

        case 1:
          parcel1.enforceInterface("com.google.android.m4b.maps.internal.IOnMapClickListener");
          LatLng latlng;
          // A nonzero flag means a LatLng follows. Zero delivers null to onMapClicked.
          if (parcel1.readInt() != 0)
            latlng = LatLng.CREATOR.createFromParcel(parcel1);
          else
            latlng = null;
          onMapClicked(latlng);
          parcel2.writeNoException();
          return true;
      }
    }
  }

}
