/*
 * Defines a callback with two methods that can be invoked across processes. The Stub turns
 * incoming transactions 1 and 2 into calls to a() and b(), and the Proxy turns local calls to a()
 * and b() into those same transactions on a remote binder. asInterface chooses between them: it
 * returns the local Stub object when the binder belongs to this process and wraps it in a Proxy
 * otherwise. Neither method takes arguments or returns data, so each request carries only the
 * interface token and each reply only an exception header.
 */
package com.google.android.m4b.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICancelableCallback extends IInterface {
    static abstract class Stub extends Binder implements ICancelableCallback {
        static final class Proxy implements ICancelableCallback {
            /**
             * This is the binder that every call is sent through. It is set once at construction,
             * and asBinder returns it rather than the Proxy itself.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            public final IBinder asBinder() {
                return mRemote;
            }

            public final void b() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.m4b.maps.internal.ICancelableCallback");
                    // Code 2 must stay paired with b() in onTransact below. Flag 0 makes this a
                    // two-way call that blocks until the remote side has replied.
                    mRemote.transact(2, data, reply, 0);
                    // readException rethrows an exception that the remote side recorded in the
                    // reply, so a failure inside the remote b() surfaces here as a throw.
                    reply.readException();
                } finally {
                    // Both parcels are returned to the pool in finally, so they are released even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void a() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.m4b.maps.internal.ICancelableCallback");
                    // Code 1 pairs with a() in onTransact; apart from the code, the request and
                    // reply are built the same way as in b().
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.google.android.m4b.maps.internal.ICancelableCallback");
        }

        /**
         * A null binder gives a null result instead of a Proxy wrapped around nothing.
         */
        public static ICancelableCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface finds the object that the Stub constructor registered with
            // attachInterface, so callers in the same process skip parceling entirely and call the
            // implementation directly.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.m4b.maps.internal.ICancelableCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICancelableCallback)) {
                return new Proxy(iBinder);
            }
            return (ICancelableCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code){
                case 1:
                    // The token check comes first; a caller that wrote a different descriptor gets
                    // a SecurityException, and a() is not run.
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICancelableCallback");
                    a();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICancelableCallback");
                    b();
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.m4b.maps.internal.ICancelableCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void b() throws RemoteException;

    void a() throws RemoteException;
}
