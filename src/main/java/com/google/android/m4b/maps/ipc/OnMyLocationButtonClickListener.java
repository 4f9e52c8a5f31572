/*
 * Sends a click on the my-location button over Binder and returns the listener's boolean answer.
 * Proxy.onMyLocationButtonClicked writes only the interface token, makes a blocking call with code
 * 1, checks for a remote exception and reads the result int. Stub.onTransact checks the token,
 * calls the subclass's onMyLocationButtonClicked and replies with the success marker followed by 1
 * or 0.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Starts as true and becomes false only when the reply's int is 0.
        boolean flag = true;
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMyLocationButtonClickListener");
          remote.transact(1, data, reply, 0);
          reply.readException();
          // For example, a listener returning false makes onTransact write 0, so this yields
          // false.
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
          reply.writeString("com.google.android.m4b.maps.internal.IOnMyLocationButtonClickListener");
          return true;

        case 1:
          data.enforceInterface("com.google.android.m4b.maps.internal.IOnMyLocationButtonClickListener");
          boolean flag = onMyLocationButtonClicked();
          reply.writeNoException();
          // Must follow writeNoException, because the Proxy calls readException before readInt.
          reply.writeInt(flag ? 1 : 0);
          return true;
      }
    }
  }

}
