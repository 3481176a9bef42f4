/*
 * Binder interface with a single call, notifyStatus, which carries a DownloadInfo, a BaseException
 * and an int status code across processes. Proxy2 flattens the three arguments into a Parcel in a
 * fixed order and sends them with transact. On the receiving side, Stub.onTransact reads them back
 * in that same order and calls the subclass's notifyStatus. asInterface picks between the
 * in-process object and a Proxy2 around a remote binder. Either object argument may be null, which
 * is carried as a 0 flag in place of the object.
 */
package com.lorradex.aidl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.download.error.BaseException;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.annotation.VersionInfo;

public interface DownloadAidlDepend extends android.os.IInterface {


    public void notifyStatus(DownloadInfo info, BaseException e, int notifyStatus) throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    @VersionInfo(value = {0, 1, 78, 177})
    public static abstract class Stub extends android.os.Binder implements DownloadAidlDepend {

        // Written first by Proxy2 and checked by enforceInterface before any argument is read.
        private static final java.lang.String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Lets asInterface get this object back through queryLocalInterface when caller and
            // stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend interface,
         * generating a proxy if needed.
         */
        public static DownloadAidlDepend asInterface(android.os.IBinder obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198038")) {
                return (DownloadAidlDepend) ipChange.ipc$dispatch("198038", new Object[]{obj});
            }
            if ((obj == null)) {
                return null;
            }
            // A local object of another interface type fails the instanceof check and is wrapped
            // like a remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DownloadAidlDepend))) {
                return ((DownloadAidlDepend) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198024")) {
                return (Boolean) ipChange.ipc$dispatch("198024", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)});
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    com.lorradex.download4.DownloadInfo _arg0;
                    // Each object argument is preceded by an int flag. Nonzero means a Parcelable
                    // follows and is rebuilt with its CREATOR; 0 means null, and nothing else was
                    // written for it.
                    if ((0 != data.readInt())) {
                        _arg0 = com.lorradex.download4.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    BaseException _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = com.lorradex.download.error.BaseException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    int _arg2;
                    // The status int is read last, matching the order Proxy2 writes; swapping any
                    // read would shift every later value.
                    _arg2 = data.readInt();
                    this.notifyStatus(_arg0, _arg1, _arg2);
                    // There is no return value, so the reply holds only the no-exception header
                    // that Proxy2's readException consumes.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }


        @VersionInfo(value = {0, 1, 78, 923})
        public static class Proxy2 implements DownloadAidlDepend {
            private static transient IpChange $ipChange;
            public android.os.IBinder mRemote;

            public Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "197955")) {
                    return (android.os.IBinder) ipChange.ipc$dispatch("197955", new Object[]{this});
                }
                return mRemote;
            }

            @Override
            public void notifyStatus(DownloadInfo info, BaseException e, int notifyStatus) throws android.os.RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "197962")) {
                    ipChange.ipc$dispatch("197962", new Object[]{this, info, e, Integer.valueOf(notifyStatus)});
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Example: a null info and a non-null e give the data sequence token, 0, 1,
                    // the fields of e, then the status.
                    if ((null != info)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((null != e)) {
                        _data.writeInt(1);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(notifyStatus);
                    // Synchronous call with flags 0. A false result with a default implementation
                    // set reruns the call locally with the same arguments; otherwise readException
                    // rethrows any exception the remote side wrote.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyStatus(info, e, notifyStatus);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every exit path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static DownloadAidlDepend sDefaultImpl;
        }

        // Shared by Proxy2 and onTransact; it is the only call code besides the platform's
        // INTERFACE_TRANSACTION.
        static final int TRANSACTION_notifyStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        private static transient IpChange $ipChange;

        public static DownloadAidlDepend getDefaultImpl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198043")) {
                return (DownloadAidlDepend) ipChange.ipc$dispatch("198043", new Object[0]);
            }
            // Null until Proxy2.sDefaultImpl is assigned, and while null failed transactions are
            // not redirected.
            return Proxy2.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198012")) {
                return (android.os.IBinder) ipChange.ipc$dispatch("198012", new Object[]{this});
            }
            return ((android.os.IBinder) (this));
        }


    }

}
