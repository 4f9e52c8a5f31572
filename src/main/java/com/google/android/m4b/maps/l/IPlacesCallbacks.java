/*
 * Binder plumbing for a callback interface with two one-way methods, a and b, each carrying an
 * optional payload. Stub.asInterface returns the local object when the binder lives in this
 * process, and otherwise wraps the binder in Proxy. Proxy puts each call into a parcel: the
 * interface token, a presence flag, then the payload. Stub.onTransact unpacks it under transaction
 * code 1 for a or code 2 for b. Both sides must agree on these codes and on the descriptor string.
 */
package com.google.android.m4b.maps.l;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract interface IPlacesCallbacks
  extends IInterface
{
  public abstract void a(com.google.android.m4b.maps.d.a payload);
  
  public abstract void b(com.google.android.m4b.maps.d.a payload);
  
  public static abstract class Stub
    extends Binder
    implements IPlacesCallbacks
  {
    public static IPlacesCallbacks asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // queryLocalInterface returns an object only when the binder is in this process and was
      // registered under this exact descriptor. A remote binder gives null and falls through to
      // Proxy.
      IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.location.places.internal.IPlacesCallbacks");
      if ((iInterface != null) && ((iInterface instanceof IPlacesCallbacks))) {
        return (IPlacesCallbacks)iInterface;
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
          // enforceInterface checks the token that Proxy wrote, so a parcel meant for another
          // interface is refused before any field is read.
          data.enforceInterface("com.google.android.gms.location.places.internal.IPlacesCallbacks");
          com.google.android.m4b.maps.d.a payload = null;
          // The int flag is 1 when Proxy had a payload and 0 for null, which lets a null payload
          // cross the call. No reply is written, because the call arrives one-way.
          if (data.readInt() != 0) {
            payload = com.google.android.m4b.maps.d.b.a(data);
          }
          a(payload);
          return true;
        }
        case 2:
        {
          data.enforceInterface("com.google.android.gms.location.places.internal.IPlacesCallbacks");
          com.google.android.m4b.maps.d.a payload = null;
          if (data.readInt() != 0) {
            payload = com.google.android.m4b.maps.d.b.a(data);
          }
          b(payload);
          return true;
        }
        // Answers the descriptor query, which reports which interface this binder implements.
        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("com.google.android.gms.location.places.internal.IPlacesCallbacks");
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
        }
      }
      catch (Throwable thrown)
      {
        // Errors thrown by a or b leave onTransact as they are, and no error is written into a
        // reply parcel.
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
      implements IPlacesCallbacks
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
      public final void a(com.google.android.m4b.maps.d.a payload)
      {
        try
        {
          Parcel data = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.google.android.gms.location.places.internal.IPlacesCallbacks");
            // This must mirror the reader in onTransact: the flag comes first, then the payload,
            // and only when the flag is 1.
            if (payload != null)
            {
              data.writeInt(1);
              payload.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            // A one-way call returns without waiting, so there is no reply parcel and remote
            // errors are not reported here.
            this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
          }
          finally
          {
            // Recycling in finally returns the parcel to the pool even when writing or transact
            // throws.
            data.recycle();
          }
        }
        catch (Throwable thrown)
        {
          throw rethrow(thrown);
        }
      }
      
      @Override
      public final void b(com.google.android.m4b.maps.d.a payload)
      {
        try
        {
          Parcel data = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.google.android.gms.location.places.internal.IPlacesCallbacks");
            if (payload != null)
            {
              data.writeInt(1);
              payload.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            // Same layout as in a, but sent under code 2, so the stub dispatches it to b.
            this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
          }
          finally
          {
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
