/*
 * Binder plumbing for a single synchronous method, a, which sends a Bundle and gets a Bundle back;
 * either one may be null. Proxy writes the interface token, a presence flag and the bundle, then
 * makes a blocking transact under code 1. It rethrows any exception the remote side recorded, then
 * reads the reply flag and bundle. Stub.onTransact does the reverse: it checks the token and calls
 * a. It then writes a no-exception marker, followed by the result in the same flag-then-bundle
 * form.
 */
package com.google.android.m4b.maps.m;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public abstract interface IApiTokenService
  extends IInterface
{
  public abstract Bundle a(Bundle bundle);
  
  public static abstract class Stub
    extends Binder
    implements IApiTokenService
  {
    public static IApiTokenService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A binder from this process registered under this descriptor comes back as the object
      // itself, so calls skip marshalling. Any other binder is wrapped in Proxy.
      IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.auth.IApiTokenService");
      if ((iInterface != null) && ((iInterface instanceof IApiTokenService))) {
        return (IApiTokenService)iInterface;
      }
      return new Proxy(binder);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    {
      try
      {
        switch (code)
        {
        case 1:
        {
          data.enforceInterface("com.google.android.gms.maps.auth.IApiTokenService");
          Bundle result = a(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
          // The no-exception marker must come before the result, because Proxy calls readException
          // before it reads the flag.
          reply.writeNoException();
          if (result != null)
          {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells the bundle it is being written as a return
            // value.
            result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else
          {
            reply.writeInt(0);
          }
          return true;
        }
        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("com.google.android.gms.maps.auth.IApiTokenService");
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
        }
      }
      catch (Throwable thrown)
      {
        throw rethrow(thrown);
      }
    }
    
    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
      throw (T)thrown;
    }
    
    static final class Proxy
      implements IApiTokenService
    {
      private IBinder remote;
      
      Proxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      @Override
      public final IBinder asBinder()
      {
        return this.remote;
      }
      
      @Override
      public final Bundle a(Bundle bundle)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.google.android.gms.maps.auth.IApiTokenService");
            if (bundle != null)
            {
              data.writeInt(1);
              bundle.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            // Flags 0 make this a blocking call, so reply is filled by the time transact returns.
            this.remote.transact(1, data, reply, 0);
            // readException throws here if the remote side wrote an exception in place of the
            // no-exception marker.
            reply.readException();
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
          }
          finally
          {
            // Both parcels come from Parcel.obtain, so finally recycles both of them whether or
            // not the call threw.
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
