/*
 * Carries a one-method location callback across processes over Binder. Stub is the receiving side:
 * for transaction code 1 it checks the interface token, passes the strong binder read from the
 * parcel through com.google.android.m4b.maps.h.b.a.a, and calls onMyLocationChanged. Proxy is the
 * calling side: it writes the same token and the argument's binder, or null, then waits on
 * transact. Both sides must agree on the descriptor string and on code 1.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OnMyLocationChangeListener
  extends IInterface
{
  public abstract void onMyLocationChanged(com.google.android.m4b.maps.h.b location);

  public static abstract class Stub extends Binder
    implements OnMyLocationChangeListener
  {
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface return this object within the same
      // process, so callers there skip the proxy.
      attachInterface(this, "com.google.android.m4b.maps.internal.IOnMyLocationChangeListener");
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    {
      try
      {
        switch (code)
        {
        default:
          return super.onTransact(code, data, reply, flags);
        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("com.google.android.m4b.maps.internal.IOnMyLocationChangeListener");
          return true;
        // Code 1 has no body here, so it leaves the switch and runs the handling below; every
        // other code returns from inside the switch.
        case 1:
        }
        data.enforceInterface("com.google.android.m4b.maps.internal.IOnMyLocationChangeListener");
        onMyLocationChanged(com.google.android.m4b.maps.h.b.a.a(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      catch (Throwable thrown)
      {
        throw rethrow(thrown);
      }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
      throw (T) thrown;
    }

    static final class Proxy
      implements OnMyLocationChangeListener
    {
      private IBinder remote;

      Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public final void onMyLocationChanged(com.google.android.m4b.maps.h.b location)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnMyLocationChangeListener");
            data.writeStrongBinder(location != null ? location.asBinder() : null);
            this.remote.transact(1, data, reply, 0);
            // readException rethrows, in this process, an exception the stub reported, and passes
            // silently after writeNoException.
            reply.readException();
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (Throwable thrown)
        {
          throw rethrow(thrown);
        }
      }
    }
  }
}
