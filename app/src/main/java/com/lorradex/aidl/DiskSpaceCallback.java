/*
 * Binder interface with one call, onDiskSpaceInsufficient, which carries no arguments and returns
 * nothing. Stub is the receiving side: onTransact checks the interface token and calls the
 * subclass's method. asInterface hands back the local object when caller and stub share a process,
 * and otherwise a Proxy2. Proxy2 sends the call with transact and rethrows any exception written
 * into the reply. When transact returns false and Proxy2.sDefaultImpl is set, the call goes to
 * that object instead.
 */
package com.lorradex.aidl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

public interface DiskSpaceCallback extends android.os.IInterface {

    public void onDiskSpaceInsufficient() throws android.os.RemoteException;


    @VersionInfo(value = {0,1, 78, 741})
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements DiskSpaceCallback {

        // Proxy2 writes this token first in each request and onTransact checks it with
        // enforceInterface, so both ends must use the same string.
        private static final java.lang.String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, which
            // lets asInterface skip the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlCallback interface,
         * generating a proxy if needed.
         */
        public static DiskSpaceCallback asInterface(android.os.IBinder obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "197950")) {
                return (DiskSpaceCallback) ipChange.ipc$dispatch("197950", new Object[]{obj});
            }
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DiskSpaceCallback))) {
                return ((DiskSpaceCallback) iin);
            }
            // Any other binder is wrapped, so each call becomes a transact.
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "197939")) {
                return (Boolean) ipChange.ipc$dispatch("197939", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)});
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDiskSpaceInsufficient: {
                    // A token mismatch makes enforceInterface throw SecurityException before the
                    // method runs; writeNoException then gives Proxy2's readException a clean
                    // header.
                    data.enforceInterface(DESCRIPTOR);
                    this.onDiskSpaceInsufficient();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes other than the call code and INTERFACE_TRANSACTION fall back to
                    // Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @VersionInfo(value = {0,1, 78, 1869})
        public static class Proxy2 implements DiskSpaceCallback {
            private static transient IpChange $ipChange;
            public android.os.IBinder mRemote;

            public Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "197873")) {
                    return (android.os.IBinder) ipChange.ipc$dispatch("197873", new Object[]{this});
                }
                return mRemote;
            }

            @Override
            public void onDiskSpaceInsufficient() throws android.os.RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "197894")) {
                    ipChange.ipc$dispatch("197894", new Object[]{this});
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that waits for the reply. A false result
                    // goes to the default implementation when one is set; with none set, the reply
                    // is read as usual.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDiskSpaceInsufficient, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDiskSpaceInsufficient();
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled on every exit, including the early return
                    // and a thrown RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static DiskSpaceCallback sDefaultImpl;
        }

        static final int TRANSACTION_onDiskSpaceInsufficient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        private static transient IpChange $ipChange;

        public static DiskSpaceCallback getDefaultImpl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "197932")) {
                return (DiskSpaceCallback) ipChange.ipc$dispatch("197932", new Object[0]);
            }
            // Null until some code assigns Proxy2.sDefaultImpl, and while null a false transact
            // result is not redirected.
            return Proxy2.sDefaultImpl;
        }


        @Override
        public android.os.IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "197925")) {
                return (android.os.IBinder) ipChange.ipc$dispatch("197925", new Object[]{this});
            }
            return ((android.os.IBinder) (this));
        }


    }

}
