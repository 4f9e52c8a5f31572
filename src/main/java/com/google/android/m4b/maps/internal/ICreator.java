/*
 * Dispatches incoming Binder transactions for an interface with eight methods, mapping codes 1 to
 * 8 onto them. Six of those codes begin by reading a strong binder and passing it through b.a.a,
 * and that result becomes the first argument of the call. The six methods that return an
 * interface-typed object send back its binder, or a null binder for null, while the two void
 * methods send only an exception header. Optional parcelable options use a presence flag: a
 * nonzero int followed by the object's fields, or zero for null.
 */
package com.google.android.m4b.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.GoogleMapOptions;
import com.google.android.m4b.maps.StreetViewPanoramaOptions;
import com.google.android.m4b.maps.h.b;
import com.google.android.m4b.maps.model.internal.IBitmapDescriptorFactoryDelegate;
import com.google.android.m4b.maps.ipc.ae;
import com.google.android.m4b.maps.ipc.af;
import com.google.android.m4b.maps.ipc.j;
import com.google.android.m4b.maps.ipc.k;

public interface ICreator extends IInterface {
    static abstract class Stub extends Binder implements ICreator {
        public Stub() {
            attachInterface(this, "com.google.android.m4b.maps.internal.ICreator");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code; each case reads its arguments in the order the sender wrote them and
         * returns true once the reply is complete.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            j overlayDelegate;
            k mapViewDelegate;
            ICameraUpdateFactoryDelegate cameraUpdateFactoryDelegate;
            IBitmapDescriptorFactoryDelegate iBitmapDescriptorFactoryDelegate;
            af streetViewPanoramaDelegate;
            ae panoramaDelegate;
            switch(code){
                case 1:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICreator");
                    // The binder read from the parcel goes through b.a.a before the call, and
                    // because a(b) returns nothing, the reply holds only the exception header.
                    a(com.google.android.m4b.maps.h.b.a.a(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICreator");
                    // Code 2 reaches b(b), and code 8 reaches c(b); both take only the converted
                    // binder, and their results are sent back as binders, with null allowed.
                    overlayDelegate=b(com.google.android.m4b.maps.h.b.a.a(data.readStrongBinder()));
                    reply.writeNoException();
                    IBinder iBinder=null;
                    if(overlayDelegate!=null){
                        iBinder=overlayDelegate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 3:
                    GoogleMapOptions googleMapOptions;
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICreator");
                    // The binder is read into a local first because it comes before the options
                    // flag in the parcel; reading the flag first would misparse every field that
                    // follows.
                    com.google.android.m4b.maps.h.b wrapper = com.google.android.m4b.maps.h.b.a.a(data.readStrongBinder());
                    // Nonzero means GoogleMapOptions fields follow; zero means the sender passed
                    // null, and null is handed to the implementation unchanged.
                    if(data.readInt()!=0){
                        googleMapOptions=GoogleMapOptions.CREATOR.createFromParcel(data);
                    }else{
                        googleMapOptions=null;
                    }
                    mapViewDelegate=a(wrapper, googleMapOptions);
                    reply.writeNoException();
                    iBinder=null;
                    if(mapViewDelegate!=null){
                        iBinder=mapViewDelegate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 4:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICreator");
                    // Code 4 takes no arguments beyond the token and replies with the binder of
                    // the returned ICameraUpdateFactoryDelegate, or a null binder.
                    cameraUpdateFactoryDelegate=a();
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdateFactoryDelegate!=null){
                        iBinder=cameraUpdateFactoryDelegate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 5:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICreator");
                    // Code 5 mirrors code 4 for the bitmap descriptor factory: no arguments, one
                    // binder back.
                    iBitmapDescriptorFactoryDelegate=b();
                    reply.writeNoException();
                    iBinder=null;
                    if(iBitmapDescriptorFactoryDelegate!=null){
                        iBinder=iBitmapDescriptorFactoryDelegate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 6:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICreator");
                    // The binder is read and then the int, left to right, so the sender must write
                    // them in that order; a(b, int) is void, so nothing follows the header.
                    a(com.google.android.m4b.maps.h.b.a.a(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                case 7:
                    StreetViewPanoramaOptions streetViewPanoramaOptions;
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICreator");
                    // The same layout as code 3: binder first, then the presence flag and optional
                    // StreetViewPanoramaOptions fields.
                    com.google.android.m4b.maps.h.b wrapper2 = com.google.android.m4b.maps.h.b.a.a(data.readStrongBinder());
                    if(data.readInt()!=0){
                        streetViewPanoramaOptions=StreetViewPanoramaOptions.CREATOR.createFromParcel(data);
                    }else{
                        streetViewPanoramaOptions=null;
                    }
                    streetViewPanoramaDelegate=a(wrapper2, streetViewPanoramaOptions);
                    reply.writeNoException();
                    iBinder=null;
                    if(streetViewPanoramaDelegate!=null){
                        iBinder=streetViewPanoramaDelegate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 8:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICreator");
                    panoramaDelegate=c(com.google.android.m4b.maps.h.b.a.a(data.readStrongBinder()));
                    reply.writeNoException();
                    iBinder=null;
                    if(panoramaDelegate!=null){
                        iBinder=panoramaDelegate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                // The descriptor query is answered with the string alone, with no token check and
                // no exception header.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.m4b.maps.internal.ICreator");
                    return true;
                default:
                    // Other codes fall to Binder.onTransact, which returns false for codes it does
                    // not recognize.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Codes 5 and 4 reach b() and a(); code 1 reaches a(b), code 6 a(b, int), code 3 the
     * GoogleMapOptions overload, code 7 the StreetViewPanoramaOptions overload, code 8 c(b) and
     * code 2 b(b).
     */
    IBitmapDescriptorFactoryDelegate b() throws RemoteException;

    ICameraUpdateFactoryDelegate a() throws RemoteException;

    void a(b wrapper) throws RemoteException;

    void a(b wrapper, int value) throws RemoteException;

    k a(b wrapper, GoogleMapOptions googleMapOptions) throws RemoteException;

    af a(b wrapper, StreetViewPanoramaOptions streetViewPanoramaOptions) throws RemoteException;

    ae c(b wrapper) throws RemoteException;

    j b(b wrapper) throws RemoteException;
}
