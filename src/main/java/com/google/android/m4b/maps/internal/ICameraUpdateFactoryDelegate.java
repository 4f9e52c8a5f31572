/*
 * Receives incoming Binder transactions for an interface whose eleven methods all return an object
 * of type b, and routes each transaction code from 1 to 11 to one of those methods. The Stub
 * registers itself under the interface descriptor, so a caller in the same process can get the
 * object back directly through queryLocalInterface. Remote callers send parcels whose arguments
 * are read in the exact order the sender wrote them. Each handled call ends by writing a
 * no-exception header and then the result's binder, or a null binder when the method returns null.
 * The dispatch code keeps no state of its own, and implementations supply the eleven abstract
 * methods.
 */
package com.google.android.m4b.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.h.b;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;

public interface ICameraUpdateFactoryDelegate extends IInterface {
    static abstract class Stub extends Binder implements ICameraUpdateFactoryDelegate {
        public Stub() {
            // Registering under this descriptor is what lets queryLocalInterface hand back this
            // object in-process; the same literal is the token that callers must write first and
            // that enforceInterface checks in every numbered case.
            attachInterface(this, "com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by transaction code. Each numbered case returns true to mark the code
         * handled, and its reply is always an exception header followed by one strong binder,
         * which is the layout the calling side must read back.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            b cameraUpdate;
            switch(code){
                case 1:
                    // enforceInterface reads the caller's interface token from the front of data
                    // and throws SecurityException on a mismatch, so the arguments are only read
                    // after the token has been consumed.
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    cameraUpdate=a();
                    // The header goes in before the binder so that the caller's readException sees
                    // a normal reply and the binder is the next item it reads.
                    reply.writeNoException();
                    IBinder iBinder = null;
                    // A null result is sent as a null binder instead of calling asBinder on null,
                    // and the receiving side's readStrongBinder then yields null.
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 2:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    cameraUpdate=b();
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 3:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    // Java evaluates arguments left to right, so the first float in the parcel
                    // becomes the first parameter; a sender writing 1.5f and then 2.0f produces
                    // a(1.5f, 2.0f).
                    cameraUpdate=a(data.readFloat(), data.readFloat());
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 4:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    // Codes 4 and 5 both read a single float and differ only in which method
                    // receives it: code 4 goes to a(float) and code 5 to b(float).
                    cameraUpdate=a(data.readFloat());
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 5:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    cameraUpdate=b(data.readFloat());
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 6:
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    // One float and then two ints are read in that order, matching the a(float,
                    // int, int) signature, so the sender must write them in the same order.
                    cameraUpdate=a(data.readFloat(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 7:
                    CameraPosition cameraPosition;
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    // A nonzero int means a CameraPosition follows immediately in the parcel; zero
                    // means the sender passed null, and that null is handed to the implementation
                    // unchanged.
                    if(data.readInt()!=0){
                        cameraPosition=CameraPosition.CREATOR.createFromParcel(data);
                    }else{
                        cameraPosition=null;
                    }
                    cameraUpdate=a(cameraPosition);
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 8:
                    LatLng latLng;
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    if(data.readInt()!=0){
                        latLng=LatLng.CREATOR.createFromParcel(data);
                    }else{
                        latLng=null;
                    }
                    cameraUpdate=a(latLng);
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 9:
                    LatLng latLng2;
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    if(data.readInt()!=0){
                        latLng2=LatLng.CREATOR.createFromParcel(data);
                    }else{
                        latLng2=null;
                    }
                    // The presence flag and the LatLng fields are read before the float, so the
                    // sender has to write the flag, then the LatLng, then the float.
                    cameraUpdate=a(latLng2, data.readFloat());
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 10:
                    LatLngBounds latLngBounds;
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    if(data.readInt()!=0){
                        latLngBounds=LatLngBounds.CREATOR.createFromParcel(data);
                    }else{
                        latLngBounds=null;
                    }
                    // After the optional bounds comes exactly one int; reading it before the
                    // bounds would parse the wrong bytes as coordinates.
                    cameraUpdate=a(latLngBounds, data.readInt());
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 11:
                    LatLngBounds latLngBounds2;
                    data.enforceInterface("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    if(data.readInt()!=0){
                        latLngBounds2=LatLngBounds.CREATOR.createFromParcel(data);
                    }else{
                        latLngBounds2=null;
                    }
                    // After the bounds, three ints are taken in parameter order; with 100, 50 and
                    // 20 written after the bounds, the call becomes a(bounds, 100, 50, 20).
                    cameraUpdate=a(latLngBounds2, data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    iBinder=null;
                    if(cameraUpdate!=null){
                        iBinder=cameraUpdate.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                // The standard descriptor query is answered with the descriptor string alone, with
                // no token check and no exception header.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.m4b.maps.internal.ICameraUpdateFactoryDelegate");
                    return true;
                default:
                    // Any other code goes to Binder.onTransact, which handles the framework's
                    // built-in codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Overloads are told apart only by their parameter types. Codes 1 and 2 reach the no-argument
     * a() and b(), codes 4 and 5 reach a(float) and b(float), and codes 7 to 11 reach the
     * overloads that take a CameraPosition, LatLng or LatLngBounds.
     */
    b a(CameraPosition cameraPosition) throws RemoteException;

    b a(LatLng latLng) throws RemoteException;

    b a(LatLngBounds latLngBounds, int value) throws RemoteException;

    b a(LatLngBounds latLngBounds, int first, int second, int third) throws RemoteException;

    b a(LatLng latLng, float value) throws RemoteException;

    b a(float x, float y) throws RemoteException;

    b b(float value) throws RemoteException;

    b a(float value, int x, int y) throws RemoteException;

    b a() throws RemoteException;

    b b() throws RemoteException;

    b a(float value) throws RemoteException;
}
