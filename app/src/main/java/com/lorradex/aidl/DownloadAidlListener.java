/*
 * Defines a cross-process listener for download lifecycle events, together with the Binder code
 * that carries those events between processes. A caller gets a listener through Stub.asInterface.
 * Inside the same process this returns the Stub implementation itself; otherwise it returns a
 * Proxy2 that writes each call into a Parcel and sends it under a numbered transaction code. On
 * the receiving side, Stub.onTransact checks the interface token, rebuilds the DownloadInfo and
 * BaseException arguments in the same order the proxy wrote them, and calls the matching abstract
 * method. Both sides share DESCRIPTOR and the TRANSACTION_ constants, and an unhandled transaction
 * makes the proxy fall back to the listener from getDefaultImpl. Each method other than the
 * constructors first offers the call to the IpChange hook and returns the hook's result when it
 * accepts.
 */
package com.lorradex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download.error.BaseException;

/**
 * com.ss.android.socialbase.downloader.depend.IDownloadAidlListener
 **/
public interface DownloadAidlListener extends IInterface {

    /**
     * The only callback that returns a value: the proxy reads it as an int from the reply, after
     * the stub has written the no-exception marker.
     */
    int getActiveCount() throws RemoteException;

    /**
     * The DownloadInfo argument may be null; the proxy then sends a 0 marker instead of the
     * object, and the stub passes null to the implementation.
     */
    void onAdded(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * The two arguments travel in a fixed order, the DownloadInfo first and the BaseException
     * second, and either may be null independently of the other.
     */
    void onAddFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onPrepared(DownloadInfo downloadInfo) throws RemoteException;

    void onWaiting(DownloadInfo downloadInfo) throws RemoteException;

    void onStarted(DownloadInfo downloadInfo) throws RemoteException;

    void onPaused(DownloadInfo downloadInfo) throws RemoteException;

    void onCanceled(DownloadInfo downloadInfo) throws RemoteException;

    void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onRetry(DownloadInfo downloadInfo) throws RemoteException;

    void onWarning(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    /**
     * Like every other void callback, a remote call sends flags 0, so the proxy's caller waits
     * until the remote implementation returns.
     */
    void onProgress(DownloadInfo downloadInfo) throws RemoteException;

    void onCompleted(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Binder-side base class that unpacks incoming transactions and dispatches them to the listener methods.
     */
    @VersionInfo(value = {0, 1, 78, 725})
    abstract class Stub extends android.os.Binder implements DownloadAidlListener {
        // Hook read at the top of Stub's methods; when AndroidInstantRuntime.support accepts it
        // for a method id, that method's own body is skipped.
        private static transient IpChange $ipChange;
        // Identity of this interface on the wire. The proxy writes it as the interface token,
        // enforceInterface checks it, INTERFACE_TRANSACTION replies with it, and attachInterface
        // registers it. A peer using a different string cannot talk to this stub.
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener";
        // Transaction codes are the wire contract and do not follow the interface's declaration
        // order. A peer in another process must use the same number for each call, so renumbering
        // one breaks that peer. Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION.
        static final int TRANSACTION_getActiveCount = 1;
        static final int TRANSACTION_onAdded = 2;
        static final int TRANSACTION_onStarted = 3;
        static final int TRANSACTION_onWaiting = 4;
        static final int TRANSACTION_onPaused = 5;
        static final int TRANSACTION_onPrepared = 6;
        static final int TRANSACTION_onAddFailed = 7;
        static final int TRANSACTION_onRetry = 8;
        static final int TRANSACTION_onCanceled = 9;
        static final int TRANSACTION_onProgress = 10;
        static final int TRANSACTION_onFailed = 11;
        static final int TRANSACTION_onWarning = 12;
        static final int TRANSACTION_onCompleted = 13;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface returns it.
            // asInterface relies on this to skip the proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a DownloadAidlListener interface,
         * generating a proxy if needed.
         **/
        public static DownloadAidlListener asInterface(IBinder obj) {
            // Static method, so only the binder goes into the argument array handed to the hook.
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "197914")) {
                return (DownloadAidlListener) change.ipc$dispatch("197914", new Object[]{obj});
            } else if (obj == null) {
                // A null binder yields a null listener rather than a proxy around nothing, so
                // Proxy2 never receives a null remote from here.
                return null;
            } else {
                // Non-null only when the binder is a local object attached under this same
                // descriptor. In that case the listener's methods run directly, with the caller's
                // own argument objects and no parceling.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof check keeps a local interface of another type from being cast;
                // anything that is not a local DownloadAidlListener is wrapped in a Proxy2 that
                // talks to the binder.
                return (iin instanceof DownloadAidlListener) ? (DownloadAidlListener) iin : new Proxy2(obj);
            }
        }

        // Decodes one incoming transaction: it checks the token, reads the arguments, calls the
        // listener method and writes the reply. Each handled case returns true, and other codes go
        // to Binder's own handling.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "197899")) {
                // The hook's result is a boxed Boolean that is unboxed on return. All five
                // arguments, starting with this, are passed in order.
                return (Boolean) change.ipc$dispatch("197899", new Object[]{this, code, data, reply, flags});
            }

            // Shared by the one-argument cases; each case assigns it before use, so no value
            // carries over between transactions.
            DownloadInfo _arg0;
            switch (code) {
                // The descriptor query carries no interface token, so this case answers without
                // calling enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getActiveCount: {
                    // Checks the token written by the proxy's writeInterfaceToken and throws on a
                    // mismatch, so a parcel meant for another interface is never decoded as this
                    // one.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getActiveCount();
                    // The no-exception marker has to come before the result, because the proxy
                    // calls readException before readInt and would otherwise read the wrong field.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onAdded: {
                    data.enforceInterface(DESCRIPTOR);
                    // Null marker: a 0 means the proxy had null and nothing more follows, so _arg0
                    // is null. Any other value means a DownloadInfo body follows and CREATOR
                    // consumes it. Example: the proxy writes 1 then the object's fields; readInt
                    // gives 1 and createFromParcel reads the fields back.
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onAdded(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // These cases have no braces, but each ends in return, so control never falls
                // through into the next case.
                case TRANSACTION_onStarted:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onStarted(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWaiting:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onWaiting(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPaused:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onPaused(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPrepared:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onPrepared(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAddFailed:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must match the proxy's write order exactly. Example: with a null info
                    // and a non-null exception, the parcel holds 0, 1, then the exception body.
                    // Reading gives 0, so the info is null, then 1, so the exception is rebuilt.
                    DownloadInfo _arg1 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    BaseException _arg2 = 0 != data.readInt() ? BaseException.CREATOR.createFromParcel(data) : null;
                    this.onAddFailed(_arg1, _arg2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onRetry:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onRetry(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCanceled:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onCanceled(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailed:
                    data.enforceInterface(DESCRIPTOR);
                    // Unbraced cases share one scope inside the switch, which is why the
                    // two-argument cases each declare differently named locals instead of reusing
                    // _arg1 and _arg2.
                    DownloadInfo _arg01 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    BaseException _arg11 = 0 != data.readInt() ? BaseException.CREATOR.createFromParcel(data) : null;
                    this.onFailed(_arg01, _arg11);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWarning:
                    data.enforceInterface(DESCRIPTOR);
                    // Same two-marker layout as onFailed and onAddFailed; the proxy's onWarning
                    // writes the info before the exception.
                    DownloadInfo _arg02 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    BaseException _arg12 = 0 != data.readInt() ? BaseException.CREATOR.createFromParcel(data) : null;
                    this.onWarning(_arg02, _arg12);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = 0 != data.readInt() ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.onCompleted(_arg0);
                    reply.writeNoException();
                    return true;
            }

            // Codes not listed here reach Binder.onTransact. It handles framework-level codes and
            // returns false for the rest, which the proxy's transact sees as an unhandled call.
            return super.onTransact(code, data, reply, flags);
        }

        // The Stub is itself the Binder, so handing out asBinder gives peers this object to call
        // into.
        @Override
        public IBinder asBinder() {
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "197876")) {
                return (IBinder) change.ipc$dispatch("197876", new Object[]{this});
            } else {
                return this;
            }
        }

        /**
         * Client-side proxy that marshals listener calls into transactions on a remote binder.
         * Falls back to the default implementation when the transaction is not handled.
         */
        @VersionInfo(value = {0, 1, 78, 832})
        public static class Proxy2 implements DownloadAidlListener {
            // Same hook as Stub's, consulted separately at the start of each proxy method.
            private static transient IpChange $ipChange;

            // Fallback listener shared by all proxies. It is read through Stub.getDefaultImpl and
            // used only when remote.transact returns false.
            public static DownloadAidlListener sDefaultImpl;
            // The binder every call is sent to. asBinder returns it, so passing a proxy on hands
            // over the remote binder, not the proxy.
            public IBinder remote;

            public Proxy2(IBinder remote) {
                // Stored as given, with no null check; asInterface only constructs a proxy for a
                // non-null binder.
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "197976")) {
                    return (IBinder) change.ipc$dispatch("197976", new Object[]{this});
                } else {
                    return this.remote;
                }
            }

            // Sends the request, then either reads the int the stub wrote or, if the transaction
            // was not handled and a fallback exists, asks the fallback instead.
            @Override
            public int getActiveCount() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198092")) {
                    return (Integer) change.ipc$dispatch("198092", new Object[]{this});
                } else {
                    // Both parcels come from the shared pool and are returned in the finally
                    // block, so neither may be touched after the method ends.
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    int _result;
                    try {
                        // Must be written first, because the stub's enforceInterface reads the
                        // token before any argument.
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Flags 0 makes this a two-way call: transact blocks until the remote stub
                        // has written the reply.
                        boolean _status = this.remote.transact(TRANSACTION_getActiveCount, _data, _reply, 0);
                        // The early return inside try still runs the finally block, so the parcels
                        // are recycled on the fallback path too.
                        if (!_status && Stub.getDefaultImpl() != null) {
                            _result = Stub.getDefaultImpl().getActiveCount();
                            return _result;
                        }

                        // Rethrows an exception the remote side reported in the reply. When the
                        // stub wrote writeNoException, it only consumes that marker before the int
                        // is read.
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                    return _result;
                }
            }

            // Template for every void callback in this proxy: write the token and a null marker
            // with the argument, transact, then read the reply or use the fallback. Only the
            // transaction code and the arguments differ between methods.
            @Override
            public void onAdded(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198102")) {
                    change.ipc$dispatch("198102", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // A 1 marker followed by the object's own writeToParcel output, or a lone
                        // 0 for null. The stub reads the marker first to decide whether a body
                        // follows.
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onAdded, _data, _reply, 0);
                        // This is the inverse of getActiveCount's test. When the remote handled
                        // the call, or there is no fallback, any remote exception is rethrown and
                        // the method ends.
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        // Reached only when transact returned false and a fallback exists. The
                        // fallback receives the caller's original objects, not copies rebuilt from
                        // the parcel.
                        Stub.getDefaultImpl().onAdded(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same shape as onAdded; only TRANSACTION_onStarted differs, so a change to the
            // marshalling must be repeated in each callback.
            @Override
            public void onStarted(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198039")) {
                    change.ipc$dispatch("198039", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        // A false result here means the remote's onTransact did not handle the
                        // code, for example a peer that does not know this transaction number.
                        boolean _status = this.remote.transact(TRANSACTION_onStarted, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().onStarted(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();

                    }

                }
            }

            // Same marshalling as onAdded, sent under TRANSACTION_onWaiting.
            @Override
            public void onWaiting(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198080")) {
                    change.ipc$dispatch("198080", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onWaiting, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        Stub.getDefaultImpl().onWaiting(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same marshalling as onAdded, sent under TRANSACTION_onPaused.
            @Override
            public void onPaused(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198016")) {
                    change.ipc$dispatch("198016", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onPaused, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        Stub.getDefaultImpl().onPaused(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same marshalling as onAdded, sent under TRANSACTION_onPrepared.
            @Override
            public void onPrepared(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198060")) {
                    change.ipc$dispatch("198060", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onPrepared, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        Stub.getDefaultImpl().onPrepared(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Writes two marked arguments. Their order must match the stub's reads, which expect
            // the DownloadInfo before the BaseException.
            @Override
            public void onAddFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198117")) {
                    change.ipc$dispatch("198117", new Object[]{this, downloadInfo, baseException});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        // The exception gets its own marker independent of the info's, so a
                        // failure can be reported with a null DownloadInfo or a null
                        // BaseException.
                        if (baseException != null) {
                            _data.writeInt(1);
                            baseException.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onAddFailed, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        // The fallback gets both original arguments, including any null ones.
                        Stub.getDefaultImpl().onAddFailed(downloadInfo, baseException);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same marshalling as onAdded, sent under TRANSACTION_onRetry.
            @Override
            public void onRetry(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198032")) {
                    change.ipc$dispatch("198032", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onRetry, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().onRetry(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same marshalling as onAdded, sent under TRANSACTION_onCanceled.
            @Override
            public void onCanceled(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198051")) {
                    change.ipc$dispatch("198051", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onCanceled, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        Stub.getDefaultImpl().onCanceled(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same marshalling as onAdded, sent under TRANSACTION_onProgress. The full
            // DownloadInfo is written into the parcel on every call.
            @Override
            public void onProgress(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198075")) {
                    change.ipc$dispatch("198075", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        Stub.getDefaultImpl().onProgress(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same two-argument layout as onAddFailed, sent under TRANSACTION_onFailed; the stub
            // reads it into _arg01 and _arg11.
            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198044")) {
                    change.ipc$dispatch("198044", new Object[]{this, downloadInfo, baseException});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        if (baseException != null) {
                            _data.writeInt(1);
                            baseException.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onFailed, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        Stub.getDefaultImpl().onFailed(downloadInfo, baseException);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same two-argument layout as onAddFailed, sent under TRANSACTION_onWarning.
            @Override
            public void onWarning(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198087")) {
                    change.ipc$dispatch("198087", new Object[]{this, downloadInfo, baseException});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        if (baseException != null) {
                            _data.writeInt(1);
                            baseException.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        boolean _status = this.remote.transact(TRANSACTION_onWarning, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;

                        }

                        Stub.getDefaultImpl().onWarning(downloadInfo, baseException);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            // Same marshalling as onAdded, sent under TRANSACTION_onCompleted.
            @Override
            public void onCompleted(DownloadInfo downloadInfo) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "198004")) {
                    change.ipc$dispatch("198004", new Object[]{this, downloadInfo});
                } else {
                    android.os.Parcel _data = Parcel.obtain();
                    android.os.Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (downloadInfo != null) {
                            _data.writeInt(1);
                            downloadInfo.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }

                        // Code 13, the highest defined here. A peer that handles only lower codes
                        // returns false, which sends the call to the fallback if one exists.
                        boolean _status = this.remote.transact(TRANSACTION_onCompleted, _data, _reply, 0);
                        if (_status || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }

                        Stub.getDefaultImpl().onCompleted(downloadInfo);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

        }

        // Returns the shared fallback from Proxy2.sDefaultImpl, or null when none is stored. With
        // null, proxies always read the remote reply and never redirect. Static, so the hook
        // receives an empty argument array.
        public static DownloadAidlListener getDefaultImpl() {
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "197895")) {
                return (DownloadAidlListener) change.ipc$dispatch("197895", new Object[0]);
            } else {
                return Proxy2.sDefaultImpl;
            }
        }
    }
}
