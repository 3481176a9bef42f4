/*
 * Defines a two-call Binder IPC contract: getContent returns a string and clearContent takes no
 * result. Stub is the service side: onTransact maps transaction codes onto the two methods. Proxy
 * is the client side: it writes the interface token, calls transact, then reads any remote
 * exception before the result. asInterface picks between the local object and a Proxy. Both sides
 * must agree on DESCRIPTOR and the transaction codes.
 */
package com.taobao.android.evocation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IEvocationInterface extends IInterface {
    String getContent() throws RemoteException;
    void clearContent() throws RemoteException;

    /**
     * Service implementations extend this class and supply both methods. The same object serves
     * in-process callers directly and remote callers through onTransact.
     */
    abstract class Stub extends Binder implements IEvocationInterface {
        static {
            ReportUtil.addClassCallTime(-1867231694);
            ReportUtil.addClassCallTime(-1965460288);
        }

        private static final String DESCRIPTOR = "com.taobao.android.evocation.IEvocationInterface";

        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, so
            // asInterface in the same process skips parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a Proxy that marshals each call through transact.
         */
        public static IEvocationInterface asInterface(IBinder p) {
            if (p == null) return null;
            IInterface iin = p.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IEvocationInterface) {
                return (IEvocationInterface) iin;
            }
            return new IEvocationInterface.Stub.Proxy(p);
        }

        /**
         * The Proxy sends these codes and the switch in onTransact reads them. Renumbering either
         * one on only one side would send calls to the wrong method.
         */
        static final int TRANSACTION_getContent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_clearContent = IBinder.FIRST_CALL_TRANSACTION + 1;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same token the Proxy writes.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getContent:
                    // Checks the token written by the Proxy's writeInterfaceToken, so a caller
                    // using another descriptor is rejected before getContent runs.
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getContent();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException first and readString second.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_clearContent:
                    data.enforceInterface(DESCRIPTOR);
                    this.clearContent();
                    reply.writeNoException();
                    return true;
            }
            // Codes other than these three go to Binder's default handling, which does not invoke
            // either method.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each call obtains a fresh request and reply Parcel and recycles both, so no Parcel is
         * shared between calls.
         */
        public static class Proxy implements IEvocationInterface{
            static {
                ReportUtil.addClassCallTime(-154881700);
                ReportUtil.addClassCallTime(-1965460288);
            }

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getContent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a synchronous call that blocks until the remote
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_getContent, data, reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    // Only after that is the reply payload read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void clearContent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearContent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
