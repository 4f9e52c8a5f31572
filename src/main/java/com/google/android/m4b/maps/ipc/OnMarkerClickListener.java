/*
 * Sends a marker click over Binder and returns the listener's boolean answer to the caller.
 * Proxy.onMarkerClicked writes the token and the marker delegate's binder, makes a blocking call
 * with code 1, checks for a remote exception and reads the result int. Stub.onTransact checks the
 * token, turns the binder back into a delegate with IMarkerDelegate.Stub.asInterface, calls the
 * subclass's onMarkerClicked and writes the success marker followed by the result as 1 or 0.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.internal.IMarkerDelegate;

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
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Starts as true and is cleared only when the reply's int is 0.
        boolean flag = true;
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMarkerClickListener");
          IBinder ibinder;
          if (markerDelegate != null)
            ibinder = markerDelegate.asBinder();
          else
            ibinder = null;
          data.writeStrongBinder(ibinder);
          remote.transact(1, data, reply, 0);
          reply.readException();
          // Reads the int after the exception marker; 0 gives false and any other value true, for
          // example the 1 that onTransact writes for true.
          if (reply.readInt() == 0)
            flag = false;
          return flag;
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
          reply.writeString("com.google.android.m4b.maps.internal.IOnMarkerClickListener");
          return true;

        case 1:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnMarkerClickListener");
          boolean flag = onMarkerClicked(IMarkerDelegate.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          // Written after writeNoException, in the order the Proxy reads it: readException, then
          // readInt.
          reply.writeInt(flag ? 1 : 0);
          return true;
      }
    }
  }

}
