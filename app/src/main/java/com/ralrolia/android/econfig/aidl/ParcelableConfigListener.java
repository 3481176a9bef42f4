/*
 * Binder interface that delivers a config update, made of a name and a map, across processes. A
 * receiver subclasses Stub, which registers under DESCRIPTOR and unpacks transaction 1 into
 * onConfigUpdate. A sender wraps the remote IBinder with asInterface and gets either the local
 * Stub itself or a Proxy that packs the same name and map into a Parcel and transacts. Both sides
 * must handle the string first and the map second.
 */
package com.ralrolia.android.econfig.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public interface ParcelableConfigListener extends IInterface {

    void onConfigUpdate(String configName, Map configs) throws RemoteException;

    /**
     * Stub leaves onConfigUpdate abstract for the receiving subclass to implement.
     */
    public static abstract class Stub extends Binder implements ParcelableConfigListener {
        private static transient IpChange $ipChange;
        private static final String DESCRIPTOR = "com.ralrolia.android.econfig.aidl.ParcelableConfigListener";
        static final int TRANSACTION_onConfigUpdate = 1;

        /**
         * queryLocalInterface finds the Stub itself when the binder lives in this process, so
         * calls in the same process skip parceling. A remote binder gets a new Proxy, and a null
         * binder gives null.
         */
        public static ParcelableConfigListener asInterface(IBinder iBinder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "88792")) {
                return (ParcelableConfigListener) ipChange.ipc$dispatch("88792", new Object[]{iBinder});
            }
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ParcelableConfigListener)) {
                return new Proxy(iBinder);
            }
            return (ParcelableConfigListener) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "88802")) {
                return ((Boolean) ipChange.ipc$dispatch("88802", new Object[]{this, Integer.valueOf(i), parcel, parcel2, Integer.valueOf(i2)})).booleanValue();
            } else if (i == 1) {
                // enforceInterface checks the token that Proxy wrote with writeInterfaceToken. The
                // reads follow Proxy's write order, and readHashMap resolves values with this
                // class's loader.
                parcel.enforceInterface(DESCRIPTOR);
                onConfigUpdate(parcel.readString(), parcel.readHashMap(getClass().getClassLoader()));
                // Writing no exception lets the caller's readException return normally. An
                // exception thrown by onConfigUpdate leaves before this line.
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * attachInterface is what lets asInterface find this object through queryLocalInterface.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "88778")) {
                return this;
            }
            return (IBinder) ipChange.ipc$dispatch("88778", new Object[]{this});
        }

        public static class Proxy implements ParcelableConfigListener {
            private static transient IpChange $ipChange;
            private IBinder mRemote;

            /**
             * The proxy holds the remote binder, and every call is sent through it.
             */
            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "88834")) {
                    return this.mRemote;
                }
                return (IBinder) ipChange.ipc$dispatch("88834", new Object[]{this});
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "88852")) {
                    return Stub.DESCRIPTOR;
                }
                return (String) ipChange.ipc$dispatch("88852", new Object[]{this});
            }

            @Override // com.ralrolia.android.econfig.aidl.ParcelableConfigListener
            public void onConfigUpdate(String str, Map map) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "88860")) {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                        obtain.writeString(str);
                        obtain.writeMap(map);
                        // Flags of 0 make the call wait for the reply, and readException rethrows
                        // a failure that the other side reported. Both parcels are recycled in
                        // finally, even when transact throws.
                        this.mRemote.transact(1, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } else {
                    ipChange.ipc$dispatch("88860", new Object[]{this, str, map});
                }
            }
        }
    }
}
