package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.internal.IMarkerDelegate;

/**
 * Binder callback for info-window clicks. It carries one marker delegate under transaction code 1.
 */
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

      /**
       * Synchronous call. It blocks until the remote listener returns and rethrows any exception
       * it reported.
       */
      public final void onInfoWindowClicked(IMarkerDelegate markerDelegate) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnInfoWindowClickListener");
          IBinder ibinder;
          // A null marker is written as a null binder, so the receiver must tolerate a null
          // delegate.
          if (markerDelegate != null)
            ibinder = markerDelegate.asBinder();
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

        // Descriptor query code. It answers with the interface name and invokes no listener.
        case IBinder.INTERFACE_TRANSACTION:
          parcel2.writeString("com.google.android.m4b.maps.internal.IOnInfoWindowClickListener");
          return true;

        case 1:
          parcel1.enforceInterface("com.google.android.m4b.maps.internal.IOnInfoWindowClickListener");
          // Unpacks the single binder the proxy wrote and wraps it as a marker delegate.
          onInfoWindowClicked(IMarkerDelegate.Stub.asInterface(parcel1.readStrongBinder()));
          parcel2.writeNoException();
          return true;
      }
    }
  }

}
