/*
 * Exposes a download task across process boundaries as a Binder interface with sixteen query
 * methods, each bound to a fixed transaction code from 1 to 16. Stub is the receiving side:
 * onTransact checks the interface token, reads any int arguments, calls the matching abstract
 * method and writes the result into the reply. Proxy2 is the calling side: each method writes the
 * token and arguments in the same order, sends the call synchronously, then reads the result back.
 * Returned sub-objects travel as binders and are rebuilt with each type's own Stub.asInterface. A
 * static IpChange hook checked first in every method can reroute it through ipc$dispatch.
 */
package com.lorradex.download4;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.aidl.AdDislikeImpl;
import com.lorradex.aidl.ChunkCntAidlCalculator;
import com.lorradex.aidl.DiskSpaceAidlHandler;
import com.lorradex.aidl.DownloadAidlDepend;
import com.lorradex.aidl.DownloadAidlListener;
import com.lorradex.aidl.DownloadMonitor;
import com.lorradex.aidl.IDownloadAidlInterceptor;
import com.lorradex.aidl.IDownloadAidlMonitorDepend;
import com.lorradex.aidl.NotificationClickCallback;
import com.lorradex.aidl.PlayerStateListenerWrapper;
import com.lorradex.aidl.RetryDelayAidlCalculator;
import com.lorradex.aidl.ServiceSlot;
import com.lorradex.annotation.VersionInfo;

/**
 * Stub and Proxy2 both implement every method here, so adding or reordering one means changing
 * both sides and keeping its transaction code the same in each.
 */
public interface DownloadAidlTask extends IInterface {

    /**
     * Sent as transaction 1; the only method that returns a Parcelable by value, and it may be
     * null because the reply carries a presence flag.
     */
    DownloadInfo getDownloadInfo() throws RemoteException;

    /**
     * Transaction 2; the result crosses as a binder, so the caller gets a live handle rather than
     * a copy.
     */
    ChunkCntAidlCalculator getWriter() throws RemoteException;

    IDownloadAidlInterceptor getRepository() throws RemoteException;

    /**
     * Transaction 5; the one int argument is written and read as a single parcel int.
     */
    DownloadAidlListener getChunkAt(int i) throws RemoteException;

    DiskSpaceAidlHandler getCallback() throws RemoteException;

    NotificationClickCallback getHandler() throws RemoteException;

    IDownloadAidlMonitorDepend getInterceptor() throws RemoteException;

    PlayerStateListenerWrapper getMonitor() throws RemoteException;

    /**
     * Transaction 3; one int goes in and one int comes back, with no null case.
     */
    int getProgress(int i) throws RemoteException;

    /**
     * Transaction 15; takes no argument and returns a plain int.
     */
    int getStatus() throws RemoteException;

    RetryDelayAidlCalculator getExecutor() throws RemoteException;

    DownloadMonitor getStore() throws RemoteException;

    /**
     * Transaction 16; one int argument, and the result comes back as a binder handle that may be
     * null.
     */
    ServiceSlot getRecord(int i) throws RemoteException;

    /**
     * Transaction 4; the two ints are written first then second, and the receiving side reads them
     * in that same order.
     */
    DownloadAidlListener getChunk(int i, int i2) throws RemoteException;

    DownloadAidlDepend getNotifier() throws RemoteException;

    AdDislikeImpl getConfig() throws RemoteException;

    @VersionInfo(value = {0, 1, 817, 33})
    abstract class Stub extends Binder implements DownloadAidlTask {
        // Shared by all instances of Stub; each method first asks AndroidInstantRuntime.support
        // with its own string key and, when that returns true, returns whatever ipc$dispatch gives
        // instead of running its normal body.
        private static transient IpChange $ipChange;

        public Stub() {
            // Registers this object under the descriptor so that asInterface, called in the same
            // process, finds it through queryLocalInterface and skips parceling entirely.
            attachInterface(this, "com.ss.android.socialbase.downloader.model.DownloadAidlTask");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            // Without the hook the Stub is its own binder, which is what lets a Stub be handed
            // directly to writeStrongBinder.
            return !AndroidInstantRuntime.support(ipChange, "201402") ? this : (IBinder) ipChange.ipc$dispatch("201402", new Object[]{this});
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "201445")) {
                return ((Boolean) ipChange.ipc$dispatch("201445", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // Fails the call unless the parcel begins with the token that Proxy2
                        // writes through writeInterfaceToken, so a parcel meant for another
                        // interface is refused before any argument is read.
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DownloadInfo _result = getDownloadInfo();
                        // Must come before the result because the proxy calls readException first;
                        // if this header were missing or out of place, the proxy would read it as
                        // the result.
                        reply.writeNoException();
                        // A leading int marks presence: 1 means a DownloadInfo body follows and 0
                        // means null, and the proxy reads this flag before it decides whether to
                        // call CREATOR.
                        if (_result != null) {
                            reply.writeInt(1);
                            // The flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks
                            // the object as a return value while it is written.
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 2:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        ChunkCntAidlCalculator _result2 = getWriter();
                        reply.writeNoException();
                        // Interface results cross as binders; null is written as a null binder,
                        // and the proxy's asInterface turns that back into null.
                        reply.writeStrongBinder(_result2 != null ? _result2.asBinder() : null);
                        return true;
                    case 3:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // The argument is read before the getter runs; the proxy writes exactly
                        // one int after the token for this code.
                        int _result3 = getProgress(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result3);
                        return true;
                    case 4:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Java evaluates arguments left to right, so the first int read becomes
                        // the first parameter, matching the proxy, which writes id and then
                        // chunkIndex.
                        DownloadAidlListener _result4 = getChunk(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeStrongBinder(_result4 != null ? _result4.asBinder() : null);
                        return true;
                    case 5:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Same single-int layout as code 3, but the result goes back as a binder
                        // instead of an int.
                        DownloadAidlListener _result5 = getChunkAt(data.readInt());
                        reply.writeNoException();
                        reply.writeStrongBinder(_result5 != null ? _result5.asBinder() : null);
                        return true;
                    case 6:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Codes 6 to 14 take no arguments; each writes its result as a binder or
                        // as null.
                        DownloadMonitor _result6 = getStore();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result6 != null ? _result6.asBinder() : null);
                        return true;
                    case 7:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        NotificationClickCallback _result7 = getHandler();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result7 != null ? _result7.asBinder() : null);
                        return true;
                    case 8:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        PlayerStateListenerWrapper _result8 = getMonitor();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result8 != null ? _result8.asBinder() : null);
                        return true;
                    case 9:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DownloadAidlDepend _result9 = getNotifier();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result9 != null ? _result9.asBinder() : null);
                        return true;
                    case 10:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        IDownloadAidlInterceptor _result10 = getRepository();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result10 != null ? _result10.asBinder() : null);
                        return true;
                    case 11:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        RetryDelayAidlCalculator _result11 = getExecutor();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result11 != null ? _result11.asBinder() : null);
                        return true;
                    case 12:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DiskSpaceAidlHandler _result12 = getCallback();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result12 != null ? _result12.asBinder() : null);
                        return true;
                    case 13:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        IDownloadAidlMonitorDepend _result13 = getInterceptor();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result13 != null ? _result13.asBinder() : null);
                        return true;
                    case 14:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        AdDislikeImpl _result14 = getConfig();
                        reply.writeNoException();
                        reply.writeStrongBinder(_result14 != null ? _result14.asBinder() : null);
                        return true;
                    case 15:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Like code 3 this replies with a raw int, but it reads no argument first.
                        int _result15 = getStatus();
                        reply.writeNoException();
                        reply.writeInt(_result15);
                        return true;
                    case 16:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Reads one int argument, then replies with a binder, combining the
                        // layouts of codes 3 and 5.
                        ServiceSlot _result16 = getRecord(data.readInt());
                        reply.writeNoException();
                        reply.writeStrongBinder(_result16 != null ? _result16.asBinder() : null);
                        return true;
                    default:
                        // Codes outside the handled set go to Binder's own onTransact rather than
                        // being treated as failures here.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // INTERFACE_TRANSACTION: answer with the descriptor
                reply.writeString("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                return true;
            }
        }

        // Gives callers a DownloadAidlTask for any binder: null maps to null, a Stub in the same
        // process is returned as is, and anything else is wrapped in a new Proxy2.
        public static DownloadAidlTask asInterface(IBinder obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "201475")) {
                return (DownloadAidlTask) ipChange.ipc$dispatch("201475", new Object[]{obj});
            } else if (obj == null) {
                return null;
            } else {
                // queryLocalInterface finds only an object that registered this descriptor through
                // attachInterface, which the Stub constructor does.
                IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                // The instanceof check keeps a local object registered under the same descriptor
                // but of another type from being cast; such an object is reached through a proxy
                // instead.
                if (iin == null || !(iin instanceof DownloadAidlTask)) {
                    return new Proxy2(obj);
                }
                return (DownloadAidlTask) iin;
            }
        }

        @VersionInfo(value = {0, 1, 817, 522})
        public static class Proxy2 implements DownloadAidlTask {
            private static transient IpChange $ipChange;
            // Static fallback shared by all proxies; a method uses it only when transact returns
            // false and this field is non-null, and it then returns that object's result in place
            // of reading a reply.
            public static DownloadAidlTask defaultImpl;
            // The binder every call goes through; asInterface passes in the object it received,
            // and the field is public and not final, so it can be swapped after construction.
            public IBinder remote;

            public Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                // Returns the wrapped binder, not the proxy, so passing a proxy onward sends the
                // original remote object.
                return !AndroidInstantRuntime.support(ipChange, "201506") ? this.remote : (IBinder) ipChange.ipc$dispatch("201506", new Object[]{this});
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public DownloadInfo getDownloadInfo() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201684")) {
                    return (DownloadInfo) ipChange.ipc$dispatch("201684", new Object[]{this});
                }
                // Parcels are taken from Android's pool and must go back through recycle; the
                // finally block does this on every path, including a thrown RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first because Stub checks it before reading anything
                    // else.
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // transact returning false means the call was not handled; only then, and only
                    // if a default exists, is the local fallback used, otherwise reading goes on.
                    if (!this.remote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDownloadInfo();
                    }
                    // Rethrows any exception that the receiving side wrote into the reply, so a
                    // failed call never reaches the result read below.
                    _reply.readException();
                    // Reads the presence flag written in case 1: nonzero means CREATOR builds a
                    // DownloadInfo from the rest of the parcel, zero gives null.
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    // The reply is recycled before the request; both run whether the method
                    // returns normally, falls back or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public ChunkCntAidlCalculator getWriter() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201560")) {
                    return (ChunkCntAidlCalculator) ipChange.ipc$dispatch("201560", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // The fallback branch returns straight from inside try, and the finally block
                    // still recycles both parcels.
                    if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getWriter();
                    }
                    _reply.readException();
                    // Rebuilds the interface from the returned binder; a null binder yields null,
                    // and a same-process binder may come back as the local object rather than a
                    // proxy.
                    return ChunkCntAidlCalculator.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public int getProgress(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201708")) {
                    return ((Integer) ipChange.ipc$dispatch("201708", new Object[]{this, Integer.valueOf(id)})).intValue();
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Written after the token and before transact, the one place Stub case 3
                    // expects its argument.
                    _data.writeInt(id);
                    if (!this.remote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProgress(id);
                    }
                    _reply.readException();
                    // The int is read only after readException has consumed the header, as the
                    // order on the writing side requires.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public DownloadAidlListener getChunk(int id, int chunkIndex) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201726")) {
                    return (DownloadAidlListener) ipChange.ipc$dispatch("201726", new Object[]{this, Integer.valueOf(id), Integer.valueOf(chunkIndex)});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // The order of these two writes is the contract: if they were swapped, the
                    // receiving side would see id and chunkIndex exchanged.
                    _data.writeInt(id);
                    _data.writeInt(chunkIndex);
                    if (!this.remote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getChunk(id, chunkIndex);
                    }
                    _reply.readException();
                    // The listener type is rebuilt the same way for transactions 4 and 5, so both
                    // give the caller the same kind of handle.
                    return DownloadAidlListener.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public DownloadAidlListener getChunkAt(int index) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201578")) {
                    return (DownloadAidlListener) ipChange.ipc$dispatch("201578", new Object[]{this, Integer.valueOf(index)});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Sends a single int under code 5; the receiver treats it as the index
                    // argument of getChunkAt.
                    _data.writeInt(index);
                    if (!this.remote.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getChunkAt(index);
                    }
                    _reply.readException();
                    return DownloadAidlListener.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public DownloadMonitor getStore() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201650")) {
                    return (DownloadMonitor) ipChange.ipc$dispatch("201650", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Codes 6 to 14 follow one pattern: token only, no arguments, and a binder
                    // result rebuilt with the matching type's Stub.asInterface.
                    if (!this.remote.transact(6, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getStore();
                    }
                    _reply.readException();
                    // Null from the receiving side comes back as null here, so callers must check
                    // the result.
                    return DownloadMonitor.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public NotificationClickCallback getHandler() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201541")) {
                    return (NotificationClickCallback) ipChange.ipc$dispatch("201541", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(7, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getHandler();
                    }
                    _reply.readException();
                    // The binder is rebuilt as a NotificationClickCallback; the type is fixed by
                    // this line and by case 7 in onTransact, not by the binder itself.
                    return NotificationClickCallback.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public PlayerStateListenerWrapper getMonitor() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201606")) {
                    return (PlayerStateListenerWrapper) ipChange.ipc$dispatch("201606", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(8, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMonitor();
                    }
                    _reply.readException();
                    // Code 8 answers with a PlayerStateListenerWrapper binder, which asInterface
                    // either returns locally or wraps.
                    return PlayerStateListenerWrapper.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public DownloadAidlDepend getNotifier() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201551")) {
                    return (DownloadAidlDepend) ipChange.ipc$dispatch("201551", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(9, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getNotifier();
                    }
                    _reply.readException();
                    // Code 9 gives back a DownloadAidlDepend handle, null when the receiver has
                    // none.
                    return DownloadAidlDepend.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public IDownloadAidlInterceptor getRepository() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201592")) {
                    return (IDownloadAidlInterceptor) ipChange.ipc$dispatch("201592", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(10, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRepository();
                    }
                    _reply.readException();
                    // Code 10 is rebuilt as IDownloadAidlInterceptor; this is the result of
                    // getRepository.
                    return IDownloadAidlInterceptor.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public RetryDelayAidlCalculator getExecutor() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201622")) {
                    return (RetryDelayAidlCalculator) ipChange.ipc$dispatch("201622", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(11, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getExecutor();
                    }
                    _reply.readException();
                    // Code 11 returns a RetryDelayAidlCalculator, and, as with every binder
                    // result, later calls on it are themselves remote calls.
                    return RetryDelayAidlCalculator.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public DiskSpaceAidlHandler getCallback() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201533")) {
                    return (DiskSpaceAidlHandler) ipChange.ipc$dispatch("201533", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(12, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCallback();
                    }
                    _reply.readException();
                    // Code 12 yields a DiskSpaceAidlHandler handle.
                    return DiskSpaceAidlHandler.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public IDownloadAidlMonitorDepend getInterceptor() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201629")) {
                    return (IDownloadAidlMonitorDepend) ipChange.ipc$dispatch("201629", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(13, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getInterceptor();
                    }
                    _reply.readException();
                    // Code 13 is rebuilt as IDownloadAidlMonitorDepend, which is the result of
                    // getInterceptor.
                    return IDownloadAidlMonitorDepend.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public AdDislikeImpl getConfig() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201518")) {
                    return (AdDislikeImpl) ipChange.ipc$dispatch("201518", new Object[]{this});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(14, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getConfig();
                    }
                    _reply.readException();
                    // Code 14 is the last binder result that takes no argument.
                    return AdDislikeImpl.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public int getStatus() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201599")) {
                    return ((Integer) ipChange.ipc$dispatch("201599", new Object[]{this})).intValue();
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Code 15 sends only the token; the reply carries the no-exception header and
                    // one int.
                    if (!this.remote.transact(15, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getStatus();
                    }
                    _reply.readException();
                    // There is no presence flag for an int, so the raw value is returned as
                    // written.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.lorradex.download4.DownloadAidlTask
            public ServiceSlot getRecord(int id) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201664")) {
                    return (ServiceSlot) ipChange.ipc$dispatch("201664", new Object[]{this, Integer.valueOf(id)});
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    _data.writeInt(id);
                    // Code 16 carries one int argument; the fallback gets the same id that was
                    // sent.
                    if (!this.remote.transact(16, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRecord(id);
                    }
                    _reply.readException();
                    // A record handle is rebuilt from the binder, or null if the receiving side
                    // wrote a null one.
                    return ServiceSlot.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        // Read by every Proxy2 method when transact returns false; without the hook it returns the
        // shared Proxy2.defaultImpl field, which may be null, and then the proxy goes on to read
        // the reply.
        public static DownloadAidlTask getDefaultImpl() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "201414") ? Proxy2.defaultImpl : (DownloadAidlTask) ipChange.ipc$dispatch("201414", new Object[0]);
        }
    }
}
