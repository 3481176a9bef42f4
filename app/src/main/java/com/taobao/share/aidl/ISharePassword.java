/*
 * Defines a Binder IPC contract with one call that hands two strings, password and extra, to an
 * implementation that may live in another process. Stub is the receiving side. asInterface returns
 * the local object when the binder is in the same process, and otherwise wraps it in Proxy. Proxy
 * writes the interface token and both strings into a Parcel and transacts code 1; Stub.onTransact
 * checks the token, reads the strings in the same order and calls the implementation. Most methods
 * first check the static $ipChange field and, when it is set, pass the call and its arguments to
 * it instead of running their own body.
 */
package com.taobao.share.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface ISharePassword extends IInterface {
    /**
     * Through Proxy this is a two-way call, so a RemoteException or an exception written into the
     * reply by the other side surfaces here.
     */
    void putPassworToHistory(String password, String extra) throws RemoteException;

    public abstract static class Stub extends Binder implements ISharePassword {
        /**
         * When non-null, it replaces the bodies of Stub's hookable methods; volatile so a value
         * set on one thread is seen by binder threads.
         */
        public static transient volatile IpChange $ipChange;
        private static final String DESCRIPTOR = "com.taobao.share.aidl.ISharePassword";
        /**
         * Proxy sends this code and onTransact dispatches on it, so both sides must agree on it.
         */
        public static final int TRANSACTION_putPassworToHistory = 1;

        static {
            ReportUtil.addClassCallTime(1283398917);
            ReportUtil.addClassCallTime(-1253609971);
        }

        public Stub() {
            // Registering under the descriptor makes queryLocalInterface return this object, which
            // lets asInterface skip Proxy within one process.
            this.attachInterface(this, "com.taobao.share.aidl.ISharePassword");
        }

        public static ISharePassword asInterface(IBinder binder) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (ISharePassword) change.ipc$dispatch("1581523", new Object[]{binder});
            }
            // A null binder gives null rather than a Proxy around nothing.
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.taobao.share.aidl.ISharePassword");
                // A local object that is not an ISharePassword also falls back to a Proxy.
                return localInterface != null && localInterface instanceof ISharePassword ? (ISharePassword) localInterface : new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (IBinder) change.ipc$dispatch("8b1457da", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Boolean) change.ipc$dispatch("5a237b4", new Object[]{this, new Integer(code), data, reply, new Integer(flags)});
            } else {
                switch (code) {
                    case TRANSACTION_putPassworToHistory /*1*/:
                        // Throws SecurityException when the caller's token differs from this
                        // descriptor.
                        data.enforceInterface("com.taobao.share.aidl.ISharePassword");
                        // Reads must mirror Proxy's write order: password first, then extra.
                        String password = data.readString();
                        String extra = data.readString();
                        this.putPassworToHistory(password, extra);
                        // Writes the header that Proxy's readException consumes.
                        reply.writeNoException();
                        return true;
                    // Answers a descriptor query by writing the descriptor string into the reply.
                    case 1598968902:
                        reply.writeString("com.taobao.share.aidl.ISharePassword");
                        return true;
                    default:
                        // Unknown codes get Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        // Lets a hot patch call the superclass implementation of an overridden method.
        public static Object ipc$super(ISharePassword.Stub stub, String methodName, Object... args) {
            try {
                // Only a single method name's hash is accepted; any other name throws
                // InstantReloadException.
                if (methodName.hashCode() != 94517172) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/share/aidl/ISharePassword$Stub"));
                }
                // Arguments are taken as code, data, reply and flags in that order, with code and
                // flags unboxed from Number.
                boolean handled = stub.super$onTransact(((Number) args[0]).intValue(), (Parcel) args[1], (Parcel) args[2],
                        ((Number) args[3]).intValue());
                return new Boolean(handled);
            } catch (Throwable undeclared$) {
                // Lets checked exceptions leave a method that does not declare them.
                throw rethrow$(undeclared$);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Needed because static ipc$super cannot call super.onTransact directly.
         */
        private boolean super$onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements ISharePassword {
            public static transient volatile IpChange $ipChange;
            /**
             * Every call goes to this binder, and asBinder returns it.
             */
            private IBinder mRemote;

            static {
                ReportUtil.addClassCallTime(276813295);
                ReportUtil.addClassCallTime(-1253609971);
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (IBinder) change.ipc$dispatch("8b1457da", new Object[]{this});
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("d88d2fe7", new Object[]{this});
                }
                return "com.taobao.share.aidl.ISharePassword";
            }

            @Override
            public void putPassworToHistory(String password, String extra) throws RemoteException {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("b396a0fa", new Object[]{this, password, extra});
                } else {
                    // Both parcels come from the pool and are recycled in finally even when
                    // transact throws.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        // The token is written first because onTransact's enforceInterface checks
                        // it first.
                        data.writeInterfaceToken("com.taobao.share.aidl.ISharePassword");
                        data.writeString(password);
                        data.writeString(extra);
                        // Flags 0 makes a two-way call that waits for the reply.
                        this.mRemote.transact(TRANSACTION_putPassworToHistory, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }
    }
}
