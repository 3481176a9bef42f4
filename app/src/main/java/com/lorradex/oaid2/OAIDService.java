/*
 * Binder IPC contract for a service that accepts submitted data and registers or unregisters
 * OAIDCallBack listeners. ServiceStub receives transactions and calls the abstract methods a
 * subclass provides; ServiceProxy writes the same calls into parcels. Callbacks cross as strong
 * binders: the proxy sends the callback's asBinder, and the stub rebuilds an OAIDCallBack with
 * CallBackStub.asInterface, so a callback living elsewhere is reached through a CallBackProxy.
 * Code 1 is submitData, 2 is unregisterCallback and 3 is registerCallback. Both sides must agree
 * on these codes and on argument order.
 */
package com.lorradex.oaid2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 服务
 */
public interface OAIDService extends IInterface {
    /**
     * stub静态内部类
     */
    @VersionInfo(values = {0, 1, 792, 31})
    public static abstract class ServiceStub extends Binder implements OAIDService {
        private static transient IpChange $ipChange;

        // Null gives null, and a binder whose local interface under the service descriptor is an
        // OAIDService is returned as is. Any other binder is wrapped in a new ServiceProxy each
        // time.
        public static OAIDService asInterface(IBinder binder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "204283")) {
                return (OAIDService) ipChange.ipc$dispatch("204283", new Object[]{binder});
            }
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
            if (queryLocalInterface != null) {
                if (queryLocalInterface instanceof OAIDService) {
                    return (OAIDService) queryLocalInterface;
                }
            }
            ServiceProxy serviceProxy = new ServiceProxy(binder);
            return serviceProxy;
        }

        // Each branch except the descriptor query checks the token first and replies with no
        // exception. Code 3 is handled in the final else branch. A null binder read for codes 2 or
        // 3 reaches the service as a null callback, because CallBackStub.asInterface maps null to
        // null.
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "204274")) {
                return ((Boolean) ipChange.ipc$dispatch("204274", new Object[]{this, Integer.valueOf(i), parcel, parcel2, Integer.valueOf(i2)})).booleanValue();
            }
            boolean z = true;
            if (i == 1) {
                parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                int readInt = parcel.readInt();
                long readLong = parcel.readLong();
                // Mirrors the proxy, which sends true as 1 and false as 0.
                boolean flag = parcel.readInt() != 0;
                float readFloat = parcel.readFloat();
                double readDouble = parcel.readDouble();
                String readString = parcel.readString();
                submitData(readInt, readLong, flag, readFloat, readDouble, readString);
                parcel2.writeNoException();
            } else if (i == 2) {
                parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                unregisterCallback(OAIDCallBack.CallBackStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
            } else if (i != 3) {
                // Codes other than 1 to 3 and the descriptor query go to Binder.onTransact, whose
                // result replaces the usual true.
                if (i != 1598968902) {
                    boolean onTransact = super.onTransact(i, parcel, parcel2, i2);
                    return onTransact;
                }
                parcel2.writeString("com.hihonor.cloudservice.oaid.IOAIDService");
            } else {
                parcel.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                registerCallback(OAIDCallBack.CallBackStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
            }
            return z;
        }

        // Fallback for proxies whose transact returns false; it holds whatever
        // ServiceProxy.defaultImpl was last set to, null by default.
        public static OAIDService getDefaultImpl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "204286")) {
                OAIDService oAIDService = (OAIDService) ipChange.ipc$dispatch("204286", new Object[0]);
                return oAIDService;
            }
            OAIDService defaultImpl = ServiceProxy.defaultImpl;
            return defaultImpl;
        }

        @VersionInfo(values = {0, 1, 792, 1076})
        public static class ServiceProxy implements OAIDService {
            private static transient IpChange $ipChange;
            // One fallback shared by all ServiceProxy instances, reached through
            // ServiceStub.getDefaultImpl.
            public static OAIDService defaultImpl;
            // Binder that every call is sent to and that asBinder returns.
            public IBinder remote;

            public ServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "204310")) {
                    IBinder iBinder = (IBinder) ipChange.ipc$dispatch("204310", new Object[]{this});
                    return iBinder;
                }
                IBinder iBinder2 = this.remote;
                return iBinder2;
            }

            @Override
            public void submitData(int i, long j, boolean z, float f, double d, String str) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "204333")) {
                    ipChange.ipc$dispatch("204333", new Object[]{this, Integer.valueOf(i), Long.valueOf(j), Boolean.valueOf(z), Float.valueOf(f), Double.valueOf(d), str});
                    return;
                }
                // Both parcels come from the pool and go back in finally, whether the call
                // succeeds, falls back or throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    obtain.writeInt(i);
                    obtain.writeLong(j);
                    obtain.writeInt(z ? 1 : 0);
                    obtain.writeFloat(f);
                    obtain.writeDouble(d);
                    obtain.writeString(str);
                    // A false transact result plus a non-null default implementation means the
                    // call is made on that object and the reply is not read; otherwise
                    // readException rethrows any remote exception.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && ServiceStub.getDefaultImpl() != null) {
                        ServiceStub.getDefaultImpl().submitData(i, j, z, f, d, str);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registerCallback(OAIDCallBack oAIDCallBack) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "204315")) {
                    ipChange.ipc$dispatch("204315", new Object[]{this, oAIDCallBack});
                    return;
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // A null callback is sent as a null binder. A local CallBackStub sends itself,
                    // and a CallBackProxy sends its remote binder, since that is what each
                    // asBinder returns.
                    obtain.writeStrongBinder(oAIDCallBack != null ? oAIDCallBack.asBinder() : null);
                    // Code 3 is what the stub routes to registerCallback; swapping it with 2 would
                    // register on unregister and the reverse.
                    if (!this.remote.transact(3, obtain, obtain2, 0) && ServiceStub.getDefaultImpl() != null) {
                        ServiceStub.getDefaultImpl().registerCallback(oAIDCallBack);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void unregisterCallback(OAIDCallBack oAIDCallBack) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "204367")) {
                    ipChange.ipc$dispatch("204367", new Object[]{this, oAIDCallBack});
                    return;
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // The binder sent must be the same one used at registration for the service
                    // side to match it, which holds when the same callback object is passed.
                    obtain.writeStrongBinder(oAIDCallBack != null ? oAIDCallBack.asBinder() : null);
                    if (!this.remote.transact(2, obtain, obtain2, 0) && ServiceStub.getDefaultImpl() != null) {
                        ServiceStub.getDefaultImpl().unregisterCallback(oAIDCallBack);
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
     * Reached through transaction code 3; the argument may arrive as null.
     */
    void registerCallback(OAIDCallBack oAIDCallBack) throws RemoteException;

    /**
     * Reached through transaction code 1, with arguments kept in this order on the wire.
     */
    void submitData(int i, long j, boolean z, float f, double d, String str) throws RemoteException;

    /**
     * Reached through transaction code 2.
     */
    void unregisterCallback(OAIDCallBack oAIDCallBack) throws RemoteException;
}
