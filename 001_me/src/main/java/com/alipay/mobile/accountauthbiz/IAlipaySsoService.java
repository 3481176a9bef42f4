/*
 * Defines a Binder IPC contract for fetching an integer SSO version and an AlipaySsoInfo object
 * from another process. The serving side subclasses Stub. Its onTransact reads the transaction
 * code, checks the interface token, calls the abstract getter, and writes a no-exception header
 * followed by the result. Callers get an IAlipaySsoService from asInterface. In the same process
 * that is the Stub object itself; otherwise it is a Proxy that writes the token, calls transact
 * with the matching code, and reads the reply in the order Stub wrote it. Each non-constructor
 * method first asks AndroidInstantRuntime whether the $ipChange hook claims its key, and if so
 * returns the hook's result instead of running its body.
 */
package com.alipay.mobile.accountauthbiz;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IAlipaySsoService extends IInterface {

    public abstract class Stub extends Binder implements IAlipaySsoService {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface. It is also the key attachInterface registers, so both sides must use
         * the identical string.
         */
        private static final String DESCRIPTOR = "com.alipay.mobile.accountauthbiz.IAlipaySsoService";
        private static transient IpChange $ipChange;
        /**
         * These codes must match the literals Proxy passes to transact: 1 asks for the version and
         * 2 asks for the info.
         */
        static final int TRANSACTION_getAlipaySsoInfo = 2;
        static final int TRANSACTION_getAlipaySsoVersion = 1;

        static {
            ReportUtil.addClassCallTime(827039892);
            ReportUtil.addClassCallTime(233614622);
        }

        /**
         * Registering this object under DESCRIPTOR makes queryLocalInterface return it. That lets
         * asInterface in the same process call it directly instead of going through a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlipaySsoService asInterface(IBinder iBinder) {
            IpChange ipChange = $ipChange;
            // When the hook supports this key, the binder is passed to ipc$dispatch and the cast
            // result is returned, so the lookup below does not run.
            if (AndroidInstantRuntime.support(ipChange, "158066")) {
                return (IAlipaySsoService) ipChange.ipc$dispatch("158066", new Object[]{iBinder});
            } else if (iBinder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                // A local interface that is not an IAlipaySsoService is handled like a remote
                // binder and wrapped in a Proxy.
                if (queryLocalInterface == null || !(queryLocalInterface instanceof IAlipaySsoService)) {
                    return new Proxy(iBinder);
                }
                return (IAlipaySsoService) queryLocalInterface;
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "158057") ? (IBinder) ipChange.ipc$dispatch("158057", new Object[]{this}) : this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "158080")) {
                return ((Boolean) ipChange.ipc$dispatch("158080", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code != 1) {
                if (code != 2) {
                    // 1598968902 is Binder's INTERFACE_TRANSACTION code, which asks the binder for
                    // its interface descriptor.
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                AlipaySsoInfo alipaySsoInfo = getAlipaySsoInfo();
                reply.writeNoException();
                // A null result is encoded as a leading int 0 with nothing after it. Otherwise a 1
                // is written before the parcelled object, and Proxy reads this flag before
                // deciding whether to call CREATOR.
                if (alipaySsoInfo != null) {
                    reply.writeInt(1);
                    alipaySsoInfo.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else {
                data.enforceInterface(DESCRIPTOR);
                int alipaySsoVersion = getAlipaySsoVersion();
                reply.writeNoException();
                reply.writeInt(alipaySsoVersion);
                return true;
            }
        }

        public static class Proxy implements IAlipaySsoService {
            private static transient IpChange $ipChange;
            /**
             * The binder received from asInterface. Every transact goes through it, and asBinder
             * returns it.
             */
            private IBinder mRemote;

            static {
                ReportUtil.addClassCallTime(-1992740290);
                ReportUtil.addClassCallTime(233614622);
            }

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "158104") ? (IBinder) ipChange.ipc$dispatch("158104", new Object[]{this}) : this.mRemote;
            }

            @Override // com.alipay.mobile.accountauthbiz.IAlipaySsoService
            public int getAlipaySsoVersion() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158120")) {
                    return ((Integer) ipChange.ipc$dispatch("158120", new Object[]{this})).intValue();
                }
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(1, data, reply, 0);
                    // This rethrows an exception reported by the service side. Otherwise it
                    // consumes the header written by writeNoException, so the following readInt
                    // yields the version.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.alipay.mobile.accountauthbiz.IAlipaySsoService
            public AlipaySsoInfo getAlipaySsoInfo() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "158117")) {
                    return (AlipaySsoInfo) ipChange.ipc$dispatch("158117", new Object[]{this});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // For example, a reply of header then 0 returns null, while header, 1, then
                    // parcel data is rebuilt through AlipaySsoInfo.CREATOR.
                    return reply.readInt() != 0 ? AlipaySsoInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "158135") ? (String) ipChange.ipc$dispatch("158135", new Object[]{this}) : Stub.DESCRIPTOR;
            }
        }
    }

    int getAlipaySsoVersion() throws RemoteException;

    AlipaySsoInfo getAlipaySsoInfo() throws RemoteException;
}
