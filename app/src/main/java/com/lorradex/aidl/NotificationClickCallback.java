/*
 * Binder interface with three calls, onClick, onCancel and onDelete, each sending one DownloadInfo
 * across processes and getting a boolean back. Proxy2 marshals each call into a Parcel under its
 * own transaction code, and Stub.onTransact dispatches on that code to the subclass's method. The
 * boolean travels back in the reply as an int after the no-exception header. asInterface returns
 * the local object within one process and a Proxy2 around any other binder. When transact returns
 * false and Proxy2.sDefaultImpl is set, the proxy returns that object's answer instead of reading
 * the reply.
 */
package com.lorradex.aidl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.annotation.VersionInfo;

public interface NotificationClickCallback extends android.os.IInterface {


    public boolean onClick(DownloadInfo info) throws android.os.RemoteException;

    public boolean onCancel(DownloadInfo info) throws android.os.RemoteException;

    public boolean onDelete(DownloadInfo info) throws android.os.RemoteException;


    @VersionInfo(value = {0,1, 78, 1217})
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements NotificationClickCallback {

        // Every request starts with this token; enforceInterface in each case of onTransact
        // rejects a request whose token differs.
        private static final java.lang.String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching under DESCRIPTOR is what makes queryLocalInterface in asInterface return
            // this object rather than null.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback interface,
         * generating a proxy if needed.
         */
        public static NotificationClickCallback asInterface(android.os.IBinder obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "197995")) {
                return (NotificationClickCallback) ipChange.ipc$dispatch("197995", new Object[]{obj});
            }
            // A null binder gives a null interface rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof NotificationClickCallback))) {
                return ((NotificationClickCallback) iin);
            }
            // Remote binders, and local ones registered as another type, are wrapped so each call
            // becomes a transact.
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "197974")) {
                return (Boolean) ipChange.ipc$dispatch("197974", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)});
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // The three cases differ only in the method called. Each reads a presence flag,
                // rebuilds the DownloadInfo from its CREATOR when the flag is nonzero or uses null
                // when it is 0, and replies with the header followed by the boolean.
                case TRANSACTION_onClick: {
                    data.enforceInterface(DESCRIPTOR);
                    com.lorradex.download4.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.onClick(_arg0);
                    reply.writeNoException();
                    // The boolean is sent as int 1 or 0, and Proxy2 treats any nonzero int as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    com.lorradex.download4.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.onCancel(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onDelete: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.lorradex.download4.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.onDelete(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Codes other than the three call codes and INTERFACE_TRANSACTION fall back to
                    // Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }





        @VersionInfo(value = {0,1, 78, 1288})
        public static class Proxy2 implements NotificationClickCallback {
            private static transient IpChange $ipChange;
            // The remote binder every call is sent through; asBinder also returns it.
            public android.os.IBinder mRemote;

            public Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "197874")) {
                    return (android.os.IBinder) ipChange.ipc$dispatch("197874", new Object[]{this});
                }
                return mRemote;
            }

            @Override
            public boolean onClick(DownloadInfo info) throws android.os.RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "197902")) {
                    return (Boolean) ipChange.ipc$dispatch("197902", new Object[]{this, info});
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Only assigned after the reply is read; the default-implementation path returns
                // before reaching the final return.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 followed by the fields, or flag 0 alone for null, matching what
                    // onTransact reads.
                    if ((null != info)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A false status with a default implementation set returns that
                    // implementation's answer and skips the reply; with none set, the reply is
                    // still read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onClick, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onClick(info);
                    }
                    // readException must come before readInt: it consumes the header onTransact
                    // wrote with writeNoException, and it rethrows a remote exception instead of
                    // returning a value.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Runs on the normal return, the default-implementation return and any
                    // exception, so neither parcel is left out of the pool.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onCancel(DownloadInfo info) throws android.os.RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "197883")) {
                    return (Boolean) ipChange.ipc$dispatch("197883", new Object[]{this, info});
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != info)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Only the transaction code differs from onClick; it selects the onCancel case
                    // in onTransact.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onCancel(info);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onDelete(DownloadInfo info) throws android.os.RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "197897")) {
                    return (Boolean) ipChange.ipc$dispatch("197897", new Object[]{this, info});
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != info)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // TRANSACTION_onDelete selects the third case in onTransact, and the reply
                    // layout matches the other two calls.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDelete, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onDelete(info);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            // Shared by all proxies of this interface; getDefaultImpl reads it after every false
            // transact result.
            public static NotificationClickCallback sDefaultImpl;
        }

        // Codes start at FIRST_CALL_TRANSACTION and rise by one per method in declaration order.
        // Proxy and stub must use the same numbers, because a change on one side only would send
        // calls to the wrong method.
        static final int TRANSACTION_onClick = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDelete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        private static transient IpChange $ipChange;

        public static NotificationClickCallback getDefaultImpl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198014")) {
                return (NotificationClickCallback) ipChange.ipc$dispatch("198014", new Object[0]);
            }
            // Null until Proxy2.sDefaultImpl is set.
            return Proxy2.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "197964")) {
                return (android.os.IBinder) ipChange.ipc$dispatch("197964", new Object[]{this});
            }
            // The stub is its own binder, whereas a Proxy2 returns the remote binder instead.
            return ((android.os.IBinder) (this));
        }


    }

}
