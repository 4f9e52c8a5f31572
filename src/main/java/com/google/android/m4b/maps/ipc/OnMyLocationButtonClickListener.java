package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for the my-location button. It sends no arguments and returns a boolean.
 */
public interface OnMyLocationButtonClickListener extends IInterface {
  boolean onMyLocationButtonClicked() throws RemoteException;

  public abstract static class Stub extends Binder implements OnMyLocationButtonClickListener {
    static final class Proxy implements OnMyLocationButtonClickListener {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final boolean onMyLocationButtonClicked() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        // Defaults to true and becomes false only when the reply int is exactly 0.
        boolean flag = true;
        try {
          parcel1.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMyLocationButtonClickListener");
          remote.transact(1, parcel1, parcel2, 0);
          // The exception header precedes the result int, so the reads must stay in this order.
          parcel2.readException();
          if (parcel2.readInt() == 0)
            flag = false;
          return flag;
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

        // Descriptor query code. It answers without invoking the listener.
        case IBinder.INTERFACE_TRANSACTION:
          parcel2.writeString("com.google.android.m4b.maps.internal.IOnMyLocationButtonClickListener");
          return true;

        case 1:
          parcel1.enforceInterface("com.google.android.m4b.maps.internal.IOnMyLocationButtonClickListener");
          boolean flag = onMyLocationButtonClicked();
          // The header is written first and the result follows as 1 or 0, matching the proxy's
          // reads.
          parcel2.writeNoException();
          parcel2.writeInt(flag ? 1 : 0);
          return true;
      }
    }
  }

}
