package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.internal.IMarkerDelegate;

/**
 * Binder callback for marker taps. Unlike the void listeners, it returns a boolean in the reply.
 */
public interface OnMarkerClickListener extends IInterface {
  boolean onMarkerClicked(IMarkerDelegate markerDelegate) throws RemoteException;

  public abstract static class Stub extends Binder implements OnMarkerClickListener {
    static final class Proxy implements OnMarkerClickListener {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final boolean onMarkerClicked(IMarkerDelegate markerDelegate) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        // Starts true and is cleared only when the reply int is 0, so any nonzero value reads as
        // true.
        boolean flag = true;
        try {
          parcel1.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMarkerClickListener");
          IBinder ibinder;
          if (markerDelegate != null)
            ibinder = markerDelegate.asBinder();
          else
            ibinder = null;
          parcel1.writeStrongBinder(ibinder);
          remote.transact(1, parcel1, parcel2, 0);
          // The exception header must be read before the result int, because that matches the
          // order the receiver writes them.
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

        // Descriptor query code. It answers without touching the listener.
        case IBinder.INTERFACE_TRANSACTION:
          parcel2.writeString("com.google.android.m4b.maps.internal.IOnMarkerClickListener");
          return true;

        case 1:
          parcel1.enforceInterface("com.google.android.m4b.maps.internal.IOnMarkerClickListener");
          boolean flag = onMarkerClicked(IMarkerDelegate.Stub.asInterface(parcel1.readStrongBinder()));
          // Writes the no-exception header first, then the boolean as 1 or 0. The proxy reads them
          // in that order.
          parcel2.writeNoException();
          parcel2.writeInt(flag ? 1 : 0);
          return true;
      }
    }
  }

}
