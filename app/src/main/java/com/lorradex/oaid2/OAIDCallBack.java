/*
 * Binder IPC contract for a callback with two calls, onResult and onExtras, each sent as its own
 * numbered transaction. CallBackStub is the receiving side: asInterface turns an IBinder into an
 * OAIDCallBack, and onTransact unpacks incoming parcels into the abstract methods a subclass
 * implements. CallBackProxy is the sending side, and it writes arguments in exactly the order
 * onTransact reads them, so the two must change together. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its key; if so, the whole call is handed to
 * $ipChange and the body is skipped.
 */
package com.lorradex.oaid2;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 回调
 */
public interface OAIDCallBack extends IInterface {

    /**
     * stub内部类
     */
    @VersionInfo(values = {0, 1, 792, 33})
    public static abstract class CallBackStub extends Binder implements OAIDCallBack {
        private static transient IpChange $ipChange;

        public CallBackStub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly when caller and stub share a process, so no parcels are built.
            attachInterface(this, "com.hihonor.cloudservice.oaid.IOAIDCallBack");
        }

        // Fallback that proxies use when transact returns false; it reads the static
        // CallBackProxy.defaultImpl, which stays null until something assigns it.
        public static OAIDCallBack getDefaultImpl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "204280")) {
                OAIDCallBack oAIDCallBack = (OAIDCallBack) ipChange.ipc$dispatch("204280", new Object[0]);
                return oAIDCallBack;
            }
            OAIDCallBack defaultImpl = CallBackProxy.defaultImpl;
            return defaultImpl;
        }

        // A null binder gives null. A binder whose local interface is already an OAIDCallBack is
        // returned unchanged. Any other binder is wrapped in a new CallBackProxy on every call.
        public static OAIDCallBack asInterface(IBinder binder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "204299")) {
                return (OAIDCallBack) ipChange.ipc$dispatch("204299", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                if (queryLocalInterface != null) {
                    if (queryLocalInterface instanceof OAIDCallBack) {
                        return (OAIDCallBack) queryLocalInterface;
                    }
                }
                CallBackProxy callBackProxy = new CallBackProxy(binder);
                return callBackProxy;
            }
        }

        // Code 1 reads an int, a long, an int turned into a boolean (non-zero is true), a float, a
        // double and a String, in that order, then calls onResult. Code 2 reads an int, then a
        // presence flag and an optional Bundle, then calls onExtras. enforceInterface rejects
        // parcels whose token differs from the descriptor, and writeNoException lets the proxy's
        // readException return normally.
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            boolean readInt;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "204285")) {
                return ((Boolean) ipChange.ipc$dispatch("204285", new Object[]{this, Integer.valueOf(i), parcel, parcel2, Integer.valueOf(i2)})).booleanValue();
            }
            boolean z = true;
            if (i == 1) {
                parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                int readInt2 = parcel.readInt();
                long readLong = parcel.readLong();
                if (parcel.readInt() != 0) {
                    readInt = true;
                } else {
                    readInt = false;
                }
                float readFloat = parcel.readFloat();
                double readDouble = parcel.readDouble();
                String readString = parcel.readString();
                onResult(readInt2, readLong, readInt, readFloat, readDouble, readString);
                parcel2.writeNoException();
            } else if (i == 2) {
                parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                int readInt3 = parcel.readInt();
                Bundle bundle = null;
                // A zero flag means the sender had a null Bundle, so nothing more is read and
                // onExtras receives null.
                if (parcel.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcel);
                }
                onExtras(readInt3, bundle);
                parcel2.writeNoException();
            } else if (i != 1598968902) {
                boolean onTransact = super.onTransact(i, parcel, parcel2, i2);
                return onTransact;
            } else {
                parcel2.writeString("com.hihonor.cloudservice.oaid.IOAIDCallBack");
            }
            return z;
        }

        @Override
        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "204277")) {
                IBinder iBinder = (IBinder) ipChange.ipc$dispatch("204277", new Object[]{this});
                return iBinder;
            }
            return this;
        }

        @VersionInfo(values = {0, 1, 792, 522})
        public static class CallBackProxy implements OAIDCallBack {
            private static transient IpChange $ipChange;
            // Shared by every proxy and read through CallBackStub.getDefaultImpl when the remote
            // side reports a code as unhandled.
            public static OAIDCallBack defaultImpl;
            // Target of every transact; asBinder returns it, so passing the proxy on passes the
            // remote binder.
            public IBinder remote;

            public CallBackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "204339")) {
                    IBinder iBinder = (IBinder) ipChange.ipc$dispatch("204339", new Object[]{this});
                    return iBinder;
                }
                IBinder iBinder2 = this.remote;
                return iBinder2;
            }

            @Override
            public void onResult(int i, long j, boolean z, float f, double d, String str) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "204343")) {
                    ipChange.ipc$dispatch("204343", new Object[]{this, Integer.valueOf(i), Long.valueOf(j), Boolean.valueOf(z), Float.valueOf(f), Double.valueOf(d), str});
                    return;
                }
                // Request parcel for the token and arguments, reply parcel for the remote status;
                // finally recycles both on return, fallback or exception alike.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    obtain.writeInt(i);
                    obtain.writeLong(j);
                    obtain.writeInt(z ? 1 : 0);
                    obtain.writeFloat(f);
                    obtain.writeDouble(d);
                    obtain.writeString(str);
                    // Flags 0 make this a call that waits for the reply. A false result with a
                    // default implementation present repeats the call on that object and skips the
                    // reply; otherwise readException rethrows whatever the stub recorded.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && CallBackStub.getDefaultImpl() != null) {
                        CallBackStub.getDefaultImpl().onResult(i, j, z, f, d, str);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onExtras(int i, Bundle bundle) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "204361")) {
                    ipChange.ipc$dispatch("204361", new Object[]{this, Integer.valueOf(i), bundle});
                    return;
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    obtain.writeInt(i);
                    // The leading 1 or 0 tells the stub whether a Bundle follows; onExtras(7,
                    // null) sends 7 then 0, and the stub hands null back to onExtras.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (!this.remote.transact(2, obtain, obtain2, 0) && CallBackStub.getDefaultImpl() != null) {
                        CallBackStub.getDefaultImpl().onExtras(i, bundle);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Arrives through transaction code 2; the Bundle may be null.
     */
    void onExtras(int i, Bundle bundle) throws RemoteException;

    /**
     * Arrives through transaction code 1, with the arguments kept in this order on the wire.
     */
    void onResult(int i, long j, boolean z, float f, double d, String str) throws RemoteException;
}
