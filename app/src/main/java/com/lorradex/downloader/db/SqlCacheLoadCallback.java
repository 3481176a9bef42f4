/*
 * Carries a completion callback with two maps across a Binder boundary. A caller holding an
 * IBinder gets a SqlCacheLoadCallback from asInterface: the local object itself when the binder
 * lives in this process, otherwise a proxy that wraps the binder. The proxy marshals both maps
 * into a Parcel under transaction code 1, and the receiving stub's onTransact unmarshals them in
 * the same order and calls the concrete onLoadComplete. Each method except the constructors first
 * consults the static IpChange hook and, when AndroidInstantRuntime supports the method's key,
 * returns the dispatched result instead of running its own body.
 */
package com.lorradex.downloader.db;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;

public interface SqlCacheLoadCallback extends IInterface {
    void onLoadComplete(Map first, Map second) throws RemoteException;

    /**
     * Subclasses supply onLoadComplete; remote calls reach it through onTransact, while
     * same-process callers get this object straight from asInterface.
     */
    @VersionInfo(
            value = {0, 1, 125, 31}
    )
    public abstract static class SqlCacheLoadCallbackStub extends Binder implements SqlCacheLoadCallback {
        // Checked at the start of each method; when support reports false for the method's key,
        // the normal body runs.
        private static transient IpChange $ipChange;

        public SqlCacheLoadCallbackStub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface return this
            // object itself for same-process callers, so no Parcel is built for them.
            this.attachInterface(this, "com.ss.android.socialbase.downloader.db.ISqlCacheLoadCompleteCallbackAidl");
        }

        public static SqlCacheLoadCallback asInterface(IBinder binder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "199148")) {
                return (SqlCacheLoadCallback)change.ipc$dispatch("199148", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.ss.android.socialbase.downloader.db.ISqlCacheLoadCompleteCallbackAidl");
                // The instanceof check rejects an object registered under the same descriptor that
                // is not a SqlCacheLoadCallback; in that case, or when there is no local object,
                // the binder is wrapped in a new proxy.
                return (SqlCacheLoadCallback)(localInterface != null && localInterface instanceof SqlCacheLoadCallback ? (SqlCacheLoadCallback)localInterface : new SqlCacheLoadCallback.SqlCacheLoadCallbackStub.SqlCacheLoadCallbackProxy(binder));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "199146")) {
                return (Boolean)change.ipc$dispatch("199146", new Object[]{this, code, data, reply, flags});
            } else {
                switch(code) {
                    case 1:
                        // Verifies the token the proxy wrote with writeInterfaceToken and throws
                        // on a different descriptor, before any map is read.
                        data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlCacheLoadCompleteCallbackAidl");
                        ClassLoader classLoader = this.getClass().getClassLoader();
                        // Maps are read in write order, first then second, using this class's
                        // loader to unparcel their entries.
                        this.onLoadComplete(data.readHashMap(classLoader), data.readHashMap(classLoader));
                        // Lets the proxy's readException return normally.
                        reply.writeNoException();
                        return true;
                    // Answers a descriptor query by writing the descriptor string back into reply.
                    case 1598968902:
                        reply.writeString("com.ss.android.socialbase.downloader.db.ISqlCacheLoadCompleteCallbackAidl");
                        return true;
                    default:
                        // Any other code falls through to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static SqlCacheLoadCallback getDefaultImpl() {
            IpChange change = $ipChange;
            // The fallback lives in the proxy's public static sDefaultImpl, which stays null
            // unless something assigns it.
            return AndroidInstantRuntime.support(change, "199149") ? (SqlCacheLoadCallback)change.ipc$dispatch("199149", new Object[0]) : SqlCacheLoadCallback.SqlCacheLoadCallbackStub.SqlCacheLoadCallbackProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            IpChange change = $ipChange;
            return (IBinder)(AndroidInstantRuntime.support(change, "199145") ? (IBinder)change.ipc$dispatch("199145", new Object[]{this}) : this);
        }

        @VersionInfo(
                value = {0, 1, 125, 1076}
        )
        public static class SqlCacheLoadCallbackProxy implements SqlCacheLoadCallback {
            private static transient IpChange $ipChange;
            // Used by onLoadComplete only when transact returns false.
            public static SqlCacheLoadCallback sDefaultImpl;
            public IBinder remote;

            public SqlCacheLoadCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                IpChange change = $ipChange;
                // Returns the wrapped remote binder rather than this proxy.
                return (IBinder)(AndroidInstantRuntime.support(change, "199172") ? (IBinder)change.ipc$dispatch("199172", new Object[]{this}) : this.remote);
            }

            @Override
            public void onLoadComplete(Map first, Map second) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "199174")) {
                    change.ipc$dispatch("199174", new Object[]{this, first, second});
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlCacheLoadCompleteCallbackAidl");
                        data.writeMap(first);
                        data.writeMap(second);
                        // Flags 0 makes the call synchronous, so it blocks until the stub has
                        // replied.
                        boolean handled = this.remote.transact(1, data, reply, 0);
                        // transact returns false when the remote side did not handle code 1; then
                        // a non-null default implementation receives the same maps directly, and
                        // the return still runs the finally block.
                        if (!handled && SqlCacheLoadCallback.SqlCacheLoadCallbackStub.getDefaultImpl() != null) {
                            SqlCacheLoadCallback.SqlCacheLoadCallbackStub.getDefaultImpl().onLoadComplete(first, second);
                            return;
                        }

                        // Rethrows an exception the stub wrote into reply; otherwise returns.
                        reply.readException();
                    } finally {
                        // Both parcels come from the pool and go back on every path, including the
                        // fallback return and thrown exceptions.
                        reply.recycle();
                        data.recycle();
                    }

                }
            }
        }
    }
}
