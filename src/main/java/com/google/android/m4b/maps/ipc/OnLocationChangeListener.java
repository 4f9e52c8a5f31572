package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for location updates. The argument travels as a binder handle under code 1.
 */
public interface OnLocationChangeListener extends IInterface {
  void onLocationChanged(com.google.android.m4b.maps.h.b locationProvider) throws RemoteException;

  public abstract static class Stub extends Binder implements OnLocationChangeListener {
    static final class Proxy implements OnLocationChangeListener {
      private IBinder remote;

      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder remoteBinder) {
        remote = remoteBinder;
      }
      /**
       * The token written first must equal the descriptor checked by enforceInterface on the
       * receiving side.
       */
      public final void onLocationChanged(com.google.android.m4b.maps.h.b locationProvider) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnLocationChangeListener");
          IBinder ibinder;
          // A null argument becomes a null binder instead of throwing.
          if (locationProvider != null)
            ibinder = locationProvider.asBinder();
          else
            ibinder = null;
          parcel1.writeStrongBinder(ibinder);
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

        // Descriptor query code. It replies with the interface name only.
        case IBinder.INTERFACE_TRANSACTION:
          parcel2.writeString("com.google.android.m4b.maps.internal.IOnLocationChangeListener");
          return true;

        case 1:
          parcel1.enforceInterface("com.google.android.m4b.maps.internal.IOnLocationChangeListener");
          // Converts the received binder back through h.b.a.a before calling the listener.
          onLocationChanged(com.google.android.m4b.maps.h.b.a.a(parcel1.readStrongBinder()));
          parcel2.writeNoException();
          return true;
      }
    }

    public Stub() {
      // Registers this object under the descriptor, so a same-process lookup gets it directly
      // instead of a proxy.
      attachInterface(this, "com.google.android.m4b.maps.internal.IOnLocationChangeListener");
    }
  }
}
