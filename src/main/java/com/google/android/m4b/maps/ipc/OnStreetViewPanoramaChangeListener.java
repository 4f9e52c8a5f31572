/*
 * Carries a one-method Street View location callback across processes over Binder. Proxy writes
 * the interface token, then 1 and the location's parcel form, or 0 for null. It then calls
 * transact with code 1 and waits. Stub's onTransact handles code 1: it checks the token, rebuilds
 * the location through StreetViewPanoramaLocation.CREATOR only when the flag is nonzero, and calls
 * onStreetViewPanoramaChanged. Descriptor, code and field order must match on both sides.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.m4b.maps.model.StreetViewPanoramaLocation;

public abstract interface OnStreetViewPanoramaChangeListener extends IInterface
{
  public abstract void onStreetViewPanoramaChanged(StreetViewPanoramaLocation location);

  public static abstract class Stub extends Binder
    implements OnStreetViewPanoramaChangeListener
  {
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
          reply.writeString("com.google.android.m4b.maps.internal.IOnStreetViewPanoramaChangeListener");
          return true;
        // Code 1 falls out of the switch into the handling below, while the interface query and
        // unknown codes return inside it.
        case 1:
        }
        data.enforceInterface("com.google.android.m4b.maps.internal.IOnStreetViewPanoramaChangeListener");
        StreetViewPanoramaLocation location = data.readInt() != 0 ? StreetViewPanoramaLocation.CREATOR.createFromParcel(data) : null;
        onStreetViewPanoramaChanged(location);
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
      // The cast is unchecked at run time, so any Throwable passes through as is; the
      // RuntimeException return type exists only so callers can write throw.
      throw (T) thrown;
    }

    static final class Proxy
      implements OnStreetViewPanoramaChangeListener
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
      public final void onStreetViewPanoramaChanged(StreetViewPanoramaLocation location)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnStreetViewPanoramaChangeListener");
            // The presence flag lets null cross the boundary; the stub reads this int before
            // deciding whether to parse an object.
            if (location != null)
            {
              data.writeInt(1);
              location.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            this.remote.transact(1, data, reply, 0);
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
