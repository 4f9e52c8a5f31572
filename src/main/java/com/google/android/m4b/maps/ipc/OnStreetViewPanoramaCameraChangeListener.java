/*
 * Carries a one-method Street View camera callback across processes over Binder. Proxy writes the
 * interface token, then a presence flag: 1 followed by the camera's own parcel form, or 0 for
 * null. It then calls transact with code 1 and waits for the reply. Stub's onTransact reverses
 * this for code 1. It checks the token, reads the flag, rebuilds the camera through
 * StreetViewPanoramaCamera.CREATOR only when the flag is nonzero, and calls
 * onStreetViewPanoramaCameraChanged.
 */
package com.google.android.m4b.maps.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.m4b.maps.model.StreetViewPanoramaCamera;

public abstract interface OnStreetViewPanoramaCameraChangeListener extends IInterface
{
  public abstract void onStreetViewPanoramaCameraChanged(StreetViewPanoramaCamera camera);

  public static abstract class Stub extends Binder
    implements OnStreetViewPanoramaCameraChangeListener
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
          reply.writeString("com.google.android.m4b.maps.internal.IOnStreetViewPanoramaCameraChangeListener");
          return true;
        case 1:
        }
        data.enforceInterface("com.google.android.m4b.maps.internal.IOnStreetViewPanoramaCameraChangeListener");
        // The flag must be read before the object, in the same order the proxy writes them; a zero
        // flag delivers null to the listener.
        StreetViewPanoramaCamera camera = data.readInt() != 0 ? StreetViewPanoramaCamera.CREATOR.createFromParcel(data) : null;
        onStreetViewPanoramaCameraChanged(camera);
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
      implements OnStreetViewPanoramaCameraChangeListener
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
      public final void onStreetViewPanoramaCameraChanged(StreetViewPanoramaCamera camera)
      {
        try
        {
          // Both parcels come from the shared pool and go back to it in the finally block, even
          // when transact throws.
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.google.android.m4b.maps.internal.IOnStreetViewPanoramaCameraChangeListener");
            if (camera != null)
            {
              data.writeInt(1);
              camera.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            // Flags 0 makes the call synchronous, so it returns only after the listener has run
            // and the reply has arrived.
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
