package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for map-loaded notification. It carries no arguments, only the interface token.
 */
public interface OnMapLoadedCallback extends IInterface {
  void onMapLoaded() throws RemoteException;

  public abstract static class Stub extends Binder implements OnMapLoadedCallback {
    static final class Proxy implements OnMapLoadedCallback {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      public final void onMapLoaded() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMapLoadedCallback");
          // Code 1 with flags 0 is synchronous, so the caller waits for the listener to finish.
          remote.transact(1, parcel1, parcel2, 0);
          // Surfaces an exception raised by the remote listener as a local one.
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

        // Descriptor query code. It replies with the name and dispatches nothing.
        case IBinder.INTERFACE_TRANSACTION:
          parcel2.writeString("com.google.android.m4b.maps.internal.IOnMapLoadedCallback");
          return true;

        case 1:
          parcel1.enforceInterface("com.google.android.m4b.maps.internal.IOnMapLoadedCallback");
          onMapLoaded();
          parcel2.writeNoException();
          return true;
      }
    }

    public Stub() {
      // Attaches the descriptor, so a local lookup returns this object instead of wrapping it in a
      // proxy.
      attachInterface(this, "com.google.android.m4b.maps.internal.IOnMapLoadedCallback");
    }
  }
}
